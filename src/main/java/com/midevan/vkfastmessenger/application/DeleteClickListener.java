/*
 * Asks for confirmation before deleting messages. It builds a yes/no AlertDialog and wires the Yes
 * button to a ConfirmClickListener, which receives this listener and, through it, the activity.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

import com.midevan.vkfastmessenger.R;

class DeleteClickListener implements View.OnClickListener {
    final DialogMessagesActivity activity;

    DeleteClickListener(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this.activity);
        dialogBuilder.setTitle(R.string.deleteMessageDialogTitle);
        dialogBuilder.setMessage(R.string.deleteMessageDialogMessage);
        // Deleting happens only on Yes. This listener is passed along so the confirm handler can
        // reach the activity.
        dialogBuilder.setPositiveButton(R.string.dialogYesTitle, new ConfirmClickListener(this));
        // No listener on No, so that button only dismisses the dialog.
        dialogBuilder.setNegativeButton(R.string.dialogNoTitle, null);
        dialogBuilder.create().show();
    }
}
