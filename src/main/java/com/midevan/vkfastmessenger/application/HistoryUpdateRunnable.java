/*
 * Each run posts a new DialogAdapterNotifyRunnable, built with this runnable, to the UI thread of
 * the DialogMessagesActivity that the constructor stored.
 */
package com.midevan.vkfastmessenger.application;

class HistoryUpdateRunnable implements Runnable {
    final DialogMessagesActivity activity;

    HistoryUpdateRunnable(DialogMessagesActivity activity) {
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
