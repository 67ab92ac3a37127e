/*
 * Switches the users screen out of search mode. It always passes false, so this button never turns
 * search on.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

class UsersToggleClickListener implements View.OnClickListener {
    final UsersActivity activity;

    UsersToggleClickListener(UsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setSearchMode(false);
    }
}
