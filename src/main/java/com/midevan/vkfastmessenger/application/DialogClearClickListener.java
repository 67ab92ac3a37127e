/*
 * Clears the message selection in the dialog's adapter, then updates the selection menu to match.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

class DialogClearClickListener implements View.OnClickListener {
    final DialogMessagesActivity activity;

    DialogClearClickListener(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((DialogMessagesAdapter) this.activity.messagesList.getAdapter()).clearSelection();
        // This runs after clearSelection so the menu reads the emptied selection.
        this.activity.updateSelectionMenu();
    }
}
