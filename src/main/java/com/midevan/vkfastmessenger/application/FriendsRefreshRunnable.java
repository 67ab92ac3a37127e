/*
 * Runnable that calls refreshFriends on the friends activity, so the call can be passed as a
 * callback.
 */
package com.midevan.vkfastmessenger.application;

class FriendsRefreshRunnable implements Runnable {

    final FriendsActivity activity;

    FriendsRefreshRunnable(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }

    @Override
    public void run() {
        activity.refreshFriends();
    }
}
