package com.midevan.vkfastmessenger.application;

class DialogSendRunnable implements Runnable {
    final DialogMessagesActivity activity;

    DialogSendRunnable(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    /**
     * After a successful send, drops previews, sets result -1 (RESULT_OK), refreshes and records
     * the send. Dialogs are reloaded only when no dialog is open, which needs
     * MainActivity.getInstance() to be non-null.
     */
    @Override
    public void run() {
        this.activity.clearPreviews();
        this.activity.setResult(-1);
        this.activity.refreshView();
        AnalyticsTracker.trackSent();
        if (!this.activity.hasOpenDialog()) {
            MainActivity.getInstance().reloadDialogs();
        }
        DialogMessagesActivity.showInfo(this.activity, null);
    }
}
