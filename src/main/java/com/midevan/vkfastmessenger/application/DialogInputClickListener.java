package com.midevan.vkfastmessenger.application;

import android.view.View;

class DialogInputClickListener implements View.OnClickListener {
    final DialogMessagesActivity activity;

    DialogInputClickListener(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    /**
     * Focuses the input, then toggles the emoji panel. A null emojiFragment means it is hidden, so
     * it gets shown.
     */
    @Override
    public void onClick(View view) {
        this.activity.messageEditText.requestFocus();
        if (this.activity.emojiFragment == null) {
            this.activity.showEmojiPanel();
        } else {
            this.activity.hideEmojiPanel();
        }
    }
}
