package com.midevan.vkfastmessenger.application;

import android.view.View;

import com.midevan.vkfastmessenger.R;

class DeleteClickListener implements View.OnClickListener {
    final DialogMessagesActivity activity;

    DeleteClickListener(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks for confirmation first. The yes choice hands off to ConfirmClickListener, and no has no
     * handler.
     */
    @Override
    public void onClick(View view) {
        final android.support.v7.a.af dialogBuilder = new android.support.v7.a.af(this.activity);
        dialogBuilder.a(R.string.deleteMessageDialogTitle);
        dialogBuilder.b(R.string.deleteMessageDialogMessage);
        dialogBuilder.a(R.string.dialogYesTitle, new ConfirmClickListener(this));
        dialogBuilder.b(R.string.dialogNoTitle, null);
        dialogBuilder.b().show();
    }
}
