package com.midevan.vkfastmessenger.application;

class DialogAdapterNotifyRunnable implements Runnable {
    final DialogUpdateRunnable2 task;

    DialogAdapterNotifyRunnable(DialogUpdateRunnable2 task) {
        this.task = task;
    }

    /**
     * Runs on the UI thread. It calls e() on the adapter and sets result -1.
     */
    @Override
    public void run() {
        this.task.activity.messagesView.getAdapter().e();
        this.task.activity.setResult(-1);
    }
}
