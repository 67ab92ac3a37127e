package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.R;

class SendErrorRunnable implements Runnable {
    final DialogMessagesActivity activity;

    SendErrorRunnable(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets result -1 even on failure, then shows the sending error text. The list scrolls to the
     * current message count.
     */
    @Override
    public void run() {
        this.activity.messagesList.scrollToPosition(this.activity.getMessages().size());
        this.activity.setResult(-1);
        this.activity.showInfo(this.activity.getResources().getString(R.string.dialog_message_info_error_sending_message));
    }
}
