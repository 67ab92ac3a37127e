/*
 * Empties the message input field, then refreshes the selection menu so it reflects the cleared
 * input.
 */
package com.midevan.vkfastmessenger.application;

class ClearInputRunnable implements Runnable {
    final DialogMessagesActivity activity;

    ClearInputRunnable(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.messageEditText.setText("");
        this.activity.updateSelectionMenu();
    }
}
