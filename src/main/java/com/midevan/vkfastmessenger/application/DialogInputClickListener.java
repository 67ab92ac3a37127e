package com.midevan.vkfastmessenger.application;

import android.view.View;

class DialogInputClickListener implements View.OnClickListener {
    final DialogMessagesActivity activity;

    DialogInputClickListener(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    /**
     * Focuses the input, then toggles the attach popup. A null attachPopup means it is hidden, so
     * it gets shown.
     */
    @Override
    public void onClick(View view) {
        this.activity.messageInput.requestFocus();
        if (this.activity.attachPopup == null) {
            this.activity.showAttachPopup();
        } else {
            this.activity.hideAttachPopup();
        }
    }
}
