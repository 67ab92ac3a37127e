/*
 * Builds the friends pager on the friends activity. It creates a new FriendsPagerAdapter on the
 * activity's support fragment manager, sets it on the ViewPager with id container, and links the
 * TabLayout with id tabs to that pager. Running it again replaces the adapter.
 */
package com.midevan.vkfastmessenger.application;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.midevan.vkfastmessenger.R;

class FriendsPagerSetupRunnable implements Runnable {

    final FriendsActivity activity;

    FriendsPagerSetupRunnable(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }

    @Override
    public void run() {
        activity.pagerAdapter = new FriendsPagerAdapter(activity, activity.getSupportFragmentManager());

        activity.viewPager = (ViewPager) activity.findViewById(R.id.container);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        ((TabLayout) activity.findViewById(R.id.tabs)).setupWithViewPager(activity.viewPager);
    }


}
