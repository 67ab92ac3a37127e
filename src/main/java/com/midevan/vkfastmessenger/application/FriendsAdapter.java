/*
 * Shows the user's friends in a RecyclerView, either all of them or only those online, as chosen
 * when the adapter is made. The list is copied once from the data manager and stays fixed until a
 * new adapter is created. Each bind tags the row with the user id, starts a cached avatar load,
 * shows the full name, picks a status icon and installs a FriendClickListener for that position.
 */
package com.midevan.vkfastmessenger.application;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.OnlineStatus;
import com.midevan.vkfastmessenger.messages.User;

import java.util.ArrayList;
import java.util.List;

class FriendsAdapter extends RecyclerView.Adapter {
    private List friends;

    FriendsAdapter(boolean onlineOnly) {
        this.friends = new ArrayList();
        this.friends.addAll(onlineOnly ? VKFMApplication.getDataManager().getOnlineFriends() : VKFMApplication.getDataManager().getFriends());
    }

    @Override
    public int getItemCount() {
        return this.friends == null ? 0 : this.friends.size();
    }

    public FriendViewHolder createFriendHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.friend_item, parent, false);

        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFriend((FriendViewHolder) holder, position);
    }

    public void bindFriend(FriendViewHolder friendViewHolder, int position) {

        User user = (User) this.friends.get(position);
        // This tag is the user id that FriendClickListener passes to MainActivity.
        friendViewHolder.itemView.setTag(user.getId());
        new AvatarLoader(friendViewHolder.avatarView, true, null).load(user.getPhotoUrl());
        friendViewHolder.nameView.setText(user.getFullName());

        OnlineStatus status = user.getStatus();
        // Online gets a person icon and OnlineMobile a phone; any other status, including null,
        // gets the outlined person.
        int statusIconId = status == OnlineStatus.Online ? R.drawable.ic_person_black_24dp
                : status == OnlineStatus.OnlineMobile ? R.drawable.ic_phone_android_black_24dp
                : R.drawable.ic_person_outline_black_24dp;
        friendViewHolder.statusView.setImageResource(statusIconId);

        // A new listener is set on every bind because a recycled row can hold a different
        // position.
        friendViewHolder.itemView.setOnClickListener(new FriendClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createFriendHolder(parent, viewType);
    }
}
