package com.midevan.vkfastmessenger.application;

class DialogLoadCallbackRunnable implements Runnable {
    final DialogLoadRunnable task;

    DialogLoadCallbackRunnable(DialogLoadRunnable task) {
        this.task = task;
    }

    /**
     * Notifies the adapter only while isComputingLayout() is false. Result -1 is set either way.
     */
    @Override
    public void run() {
        if (!this.task.activity.messagesList.isComputingLayout()) {
            this.task.activity.messagesList.getAdapter().notifyDataSetChanged();
        }
        this.task.activity.setResult(-1);
    }
}
