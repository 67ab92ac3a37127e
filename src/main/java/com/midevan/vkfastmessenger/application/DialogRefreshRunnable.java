/*
 * Redraws the dialog screen, then clears its attachment previews.
 */
package com.midevan.vkfastmessenger.application;

class DialogRefreshRunnable implements Runnable {
    final DialogMessagesActivity activity;

    DialogRefreshRunnable(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshView();
        this.activity.clearAttachments();
    }
}
