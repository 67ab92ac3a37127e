/*
 * Click handler for a user row. It marks the row selected, clears loaded messages, tells
 * MainActivity which user was picked and redraws the row.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

import com.midevan.vkfastmessenger.VKFMApplication;

class UserClickListener implements View.OnClickListener {
    final int position;
    final UsersAdapter adapter;

    UserClickListener(UsersAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        view.setSelected(true);
        VKFMApplication.getDataManager().clearMessages();
        // The tag holds the user id set in UsersAdapter.bindHolder, not the row position.
        MainActivity.getInstance().onPositionChanged(((Integer) view.getTag()).intValue());
        this.adapter.notifyItemChanged(this.position);
    }
}
