/*
 * Shows the activity's list progress bar when a message load starts, and does nothing if no
 * activity instance is set.
 */
package com.midevan.vkfastmessenger.application;

class NotifyUiRunnable implements Runnable {

    final DialogMessagesAdapter adapter;

    NotifyUiRunnable(DialogMessagesAdapter context) {
        adapter = context;
    }

    @Override
    public void run() {
        if (DialogMessagesActivity.getInstance() != null) {
            DialogMessagesActivity.getInstance().showRecyclerProgress();
        }
    }
}
