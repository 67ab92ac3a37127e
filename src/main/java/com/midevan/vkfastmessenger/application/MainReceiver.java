/*
 * Broadcast receiver for the main activity. On a broadcast it shows loading and reloads dialogs
 * when the network is up, or shows a no-internet toast when it is down. While
 * connectivityListening is set, one broadcast is skipped, and the flag is cleared after every
 * broadcast.
 */
package com.midevan.vkfastmessenger.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midevan.vkfastmessenger.VKFMApplication;

class MainReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.connectivityListening) {
            if (VKFMApplication.isNetworkAvailable()) {
                if (!activity.connectivityListening) {
                    activity.showLoading();
                    activity.loadDialogs();
                }
            } else {
                VKFMApplication.showNoInternetToast();
            }
        }
        activity.connectivityListening = false;
    }
}
