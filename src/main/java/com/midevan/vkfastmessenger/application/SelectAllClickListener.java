/*
 * Moves every message selected in the current dialog into the shared SelectionState. Each one gets
 * a single attachment preview and is unselected in the list, then the menu and the whole list are
 * refreshed.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

import com.midevan.vkfastmessenger.messages.Message;

import java.util.List;

class SelectAllClickListener implements View.OnClickListener {
    final DialogMessagesActivity activity;

    SelectAllClickListener(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        for (final Message message : (List<Message>) this.activity.getMessages()) {
            if (message.isSelected()) {
                // The set check stops a message that is already attached from getting a second
                // preview. It is still unselected below.
                if (!SelectionState.getInstance().selectedMessages.contains(message)) {
                    this.activity.addAttachmentView(message, null);
                    SelectionState.getInstance().selectedMessages.add(message);
                }
                message.setSelected(false);
            }
        }
        this.activity.updateSelectionMenu();
        // All rows are redrawn because any number of selection flags were just cleared.
        this.activity.messagesList.getAdapter().notifyDataSetChanged();
    }
}
