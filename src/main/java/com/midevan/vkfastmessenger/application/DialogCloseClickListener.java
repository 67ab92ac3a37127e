package com.midevan.vkfastmessenger.application;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final DialogMessagesActivity activity;

    DialogCloseClickListener(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls stopScroll() on the list only when it exists, then always finishes the activity.
     */
    @Override
    public void onClick(View view) {
        if (this.activity.messagesList != null) {
            this.activity.messagesList.stopScroll();
        }
        this.activity.finish();
    }
}
