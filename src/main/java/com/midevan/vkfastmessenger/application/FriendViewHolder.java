/*
 * Holds one friend row's views, looked up once by id: the avatar image, the name text, and
 * statusView, an ImageView that FriendsAdapter sets to an online, mobile or offline icon.
 */
package com.midevan.vkfastmessenger.application;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevan.vkfastmessenger.R;

class FriendViewHolder extends RecyclerView.ViewHolder {

    ImageView avatarView, statusView;
    TextView nameView;

    public FriendViewHolder(View itemView) {
        super(itemView);

        this.avatarView = (ImageView) itemView.findViewById(R.id.friendItemAvatarImageView);
        this.nameView = (TextView) itemView.findViewById(R.id.friendItemNameTextView);
        this.statusView = (ImageView) itemView.findViewById(R.id.friendIteStatusImageView);
    }
}
