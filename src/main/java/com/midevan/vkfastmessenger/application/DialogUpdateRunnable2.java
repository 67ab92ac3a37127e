package com.midevan.vkfastmessenger.application;

class DialogUpdateRunnable2 implements Runnable {
    final DialogMessagesActivity activity;

    DialogUpdateRunnable2(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    /**
     * May run off the UI thread, so the adapter work is posted to it.
     */
    @Override
    public void run() {
        this.activity.runOnUiThread(new DialogAdapterNotifyRunnable(this));
    }
}
