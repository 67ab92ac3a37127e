package com.midevan.vkfastmessenger.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midevan.vkfastmessenger.VKFMApplication;

class FriendsReceiver extends BroadcastReceiver {

    final FriendsActivity activity;

    FriendsReceiver(FriendsActivity friendsActivity) {
        activity = friendsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While isListening is set, one broadcast is ignored. The flag is cleared after
        // every broadcast, so later ones reload friends when the network is up.
        if (!this.activity.isListening && VKFMApplication.isNetworkAvailable()) {
            this.activity.loadFriends();
        }
        this.activity.isListening = false;

    }
}
