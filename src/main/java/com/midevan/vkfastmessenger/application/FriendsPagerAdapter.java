/*
 * Supplies the two tabs of the friends screen: position 0 holds every friend, and any other
 * position holds online friends only. Each fragment is created once and then reused by later
 * getItem calls on this adapter. A tab title joins a string resource with the current count from
 * the data manager, read each time the title is asked for.
 */
package com.midevan.vkfastmessenger.application;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;

public class FriendsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final FriendsActivity activity;
    private Fragment allFragment;
    private Fragment onlineFragment;

    public FriendsPagerAdapter(FriendsActivity friendsActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = friendsActivity;

    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;
        if (i == 0) {
            if (this.allFragment == null) {
                this.allFragment = new FriendsFragment(false);
            }
            fragment = this.allFragment;
        } else {
            if (this.onlineFragment == null) {
                this.onlineFragment = new FriendsFragment(true);
            }
            fragment = this.onlineFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        int titleResId;
        int friendCount;
        if (i == 0) {
            titleResId = R.string.friends_tab_title_all;
            friendCount = VKFMApplication.getDataManager().getFriends().size();
        } else {
            titleResId = R.string.friends_tab_title_online;
            friendCount = VKFMApplication.getDataManager().getOnlineFriends().size();
        }
        // E.g. title text T with 7 friends gives "T (7)".
        return new StringBuilder(this.activity.getResources().getString(titleResId)).append(" (").append(friendCount).append(")").toString();
    }
}
