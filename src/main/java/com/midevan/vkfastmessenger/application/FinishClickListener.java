/*
 * Click listener that closes the friends activity, whichever view was tapped.
 */
package com.midevan.vkfastmessenger.application;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final FriendsActivity activity;

    FinishClickListener(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
