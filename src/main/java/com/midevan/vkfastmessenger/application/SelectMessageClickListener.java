/*
 * Toggles the selection of the message bound to a clicked row, then re-binds that row and asks the
 * activity to update its selection menu.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

import com.midevan.vkfastmessenger.messages.Message;

class SelectMessageClickListener implements View.OnClickListener {

    final DialogMessagesAdapter adapter;
    final MessageViewHolder holder;
    final int position;

    SelectMessageClickListener(DialogMessagesAdapter ownerAdapter, MessageViewHolder viewHolder, int index) {
        adapter = ownerAdapter;
        holder = viewHolder;
        position = index;
    }

    @Override
    public void onClick(View v) {
        holder.itemView.setSelected(!holder.itemView.isSelected());
        Message message = (Message) holder.itemView.getTag();
        // The Message comes from the view tag set in bindMessage. Its selected flag picks the
        // highlight colour on the re-bind triggered below.
        message.setSelected(!message.isSelected());
        adapter.notifyItemChanged(position);

        if (DialogMessagesActivity.getInstance() != null) {
            DialogMessagesActivity.getInstance().updateSelectionMenu();
        }
    }
}
