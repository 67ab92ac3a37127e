package com.midevan.vkfastmessenger.application;

class DialogAdapterNotifyRunnable implements Runnable {
    final HistoryUpdateRunnable task;

    DialogAdapterNotifyRunnable(HistoryUpdateRunnable task) {
        this.task = task;
    }

    /**
     * Runs on the UI thread. It calls notifyDataSetChanged() on the adapter and sets result -1.
     */
    @Override
    public void run() {
        this.task.activity.messagesList.getAdapter().notifyDataSetChanged();
        this.task.activity.setResult(-1);
    }
}
