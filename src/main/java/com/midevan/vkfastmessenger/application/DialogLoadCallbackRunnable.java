package com.midevan.vkfastmessenger.application;

class DialogLoadCallbackRunnable implements Runnable {
    final DialogLoadRunnable task;

    DialogLoadCallbackRunnable(DialogLoadRunnable task) {
        this.task = task;
    }

    /**
     * Calls e() only while j() is false. Result -1 is set either way.
     */
    @Override
    public void run() {
        if (!this.task.activity.messagesView.j()) {
            this.task.activity.messagesView.getAdapter().e();
        }
        this.task.activity.setResult(-1);
    }
}
