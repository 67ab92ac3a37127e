/*
 * Holds the views of one dialog row, looked up once by id when the row is inflated, so that each
 * bind reuses them. DialogsAdapter.bindDialog fills them with the subtitle and title, the dialog
 * avatar, the small avatar beside the last message, a short date and the bubble's background
 * colour.
 */
package com.midevan.vkfastmessenger.application;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midevan.vkfastmessenger.R;

public class DialogViewHolder extends RecyclerView.ViewHolder {

    /**
     * statusView receives the formatted dialog date, not a status.
     */
    TextView nameView, lastMessageView, statusView;
    ImageView avatarView, lastAvatarView;
    LinearLayout bubbleLayout;

    public DialogViewHolder(View itemView) {
        super(itemView);
        this.nameView = (TextView) itemView.findViewById(R.id.friendItemNameTextView);
        this.lastMessageView = (TextView) itemView.findViewById(R.id.lastMessageDialogItemTextView);
        this.avatarView = (ImageView) itemView.findViewById(R.id.avatarDialogMessageImageView);
        this.statusView = (TextView) itemView.findViewById(R.id.friendItemStatusTextView);
        this.lastAvatarView = (ImageView) itemView.findViewById(R.id.avatarLastDialogMessageImageView);
        this.bubbleLayout = (LinearLayout) itemView.findViewById(R.id.bubbleLayoutDialogItem);
    }
}
