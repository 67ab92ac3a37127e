package com.midevan.vkfastmessenger.application;

class DialogSendRunnable implements Runnable {
    final DialogMessagesActivity activity;

    DialogSendRunnable(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    /**
     * After a successful send, drops previews, sets result -1 (RESULT_OK), refreshes and records
     * the send. Dialogs are reloaded only when not opened from the main list, which needs
     * MainActivity.getInstance() to be non-null.
     */
    @Override
    public void run() {
        this.activity.clearAttachments();
        this.activity.setResult(-1);
        this.activity.refreshView();
        AnalyticsTracker.trackSent();
        if (!this.activity.isFromMainActivity()) {
            MainActivity.getInstance().reloadDialogs();
        }
        this.activity.showInfo(null);
    }
}
