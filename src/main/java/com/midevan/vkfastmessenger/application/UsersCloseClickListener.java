package com.midevan.vkfastmessenger.application;

import android.view.View;

class UsersCloseClickListener implements View.OnClickListener {
    final UsersActivity activity;

    UsersCloseClickListener(UsersActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls stopScroll() on the list only when it exists, then always finishes the activity.
     */
    @Override
    public void onClick(View view) {
        if (this.activity.recyclerView != null) {
            this.activity.recyclerView.stopScroll();
        }
        this.activity.finish();
    }
}
