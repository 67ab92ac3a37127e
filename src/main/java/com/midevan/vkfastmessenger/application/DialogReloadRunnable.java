/*
 * Redraws the dialog screen only and leaves the attachment previews in place.
 */
package com.midevan.vkfastmessenger.application;

class DialogReloadRunnable implements Runnable {
    final DialogMessagesActivity activity;

    DialogReloadRunnable(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.refreshView();
    }
}
