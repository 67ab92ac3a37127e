package com.midevan.vkfastmessenger.application;

import android.content.Intent;
import android.view.View;

import com.midevan.vkfastmessenger.messages.Message;

import java.util.List;

class ForwardClickListener implements View.OnClickListener {
    final DialogMessagesActivity activity;

    ForwardClickListener(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    /**
     * Appends the selected messages to the static pendingForwards list, which is not cleared here.
     * The chooser opens only when that list is non-empty, and the selection is cleared afterwards.
     */
    @Override
    public void onClick(View view) {
        this.activity.updateSelectionMenu();
        for (final Message message : (List<Message>) this.activity.getMessages()) {
            if (message.isSelected()) {
                DialogMessagesActivity.pendingForwards.add(message);
            }
        }
        if (DialogMessagesActivity.pendingForwards.size() > 0) {
            final Intent intent = new Intent(this.activity, ChooseDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            this.activity.startActivity(intent);
            ((DialogMessagesAdapter) this.activity.messagesList.getAdapter()).clearSelection();
            this.activity.updateSelectionMenu();
        }
    }
}
