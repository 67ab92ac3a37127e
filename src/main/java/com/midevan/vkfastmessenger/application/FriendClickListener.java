/*
 * Handles a tap on a friend row: marks it selected, clears the data manager's messages, passes
 * MainActivity the user id from the view tag, then has the adapter rebind the row.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

import com.midevan.vkfastmessenger.VKFMApplication;

class FriendClickListener implements View.OnClickListener {

    final FriendsAdapter adapter;
    final int position;

    FriendClickListener(FriendsAdapter friendsAdapter, int i) {
        adapter = friendsAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        view.setSelected(true);
        VKFMApplication.getDataManager().clearMessages();
        MainActivity.getInstance().onPositionChanged(((Integer) view.getTag()).intValue());
        adapter.notifyItemChanged(this.position);
    }
}
