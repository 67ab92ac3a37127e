/*
 * Row holder for the users list. It looks up the name text view and the avatar image view once, so
 * each bind only sets their content.
 */
package com.midevan.vkfastmessenger.application;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevan.vkfastmessenger.R;

public class UserViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    ImageView avatarView;

    public UserViewHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.nameUserItemTextView);
        this.avatarView = (ImageView) view.findViewById(R.id.avatarUserItemImageView);
    }
}
