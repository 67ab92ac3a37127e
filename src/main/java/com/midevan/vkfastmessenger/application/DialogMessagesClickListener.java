package com.midevan.vkfastmessenger.application;

import android.view.View;

/**
 * Forwards every click on its view to the activity's sendMessage, and holds a strong reference to
 * that activity.
 */
class DialogMessagesClickListener implements View.OnClickListener {

    final DialogMessagesActivity activity;

    DialogMessagesClickListener(DialogMessagesActivity dialogMessagesActivity) {
        activity = dialogMessagesActivity;
    }

    @Override
    public void onClick(View v) {
        activity.sendMessage();
    }
}
