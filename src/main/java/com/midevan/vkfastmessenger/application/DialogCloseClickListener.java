package com.midevan.vkfastmessenger.application;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final DialogMessagesActivity activity;

    DialogCloseClickListener(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls c() on the list only when it exists, then always finishes the activity.
     */
    @Override
    public void onClick(View view) {
        if (this.activity.messagesView != null) {
            this.activity.messagesView.c();
        }
        this.activity.finish();
    }
}
