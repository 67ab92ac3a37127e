/*
 * This receiver is bound to one MainActivity. Every broadcast it gets first resets
 * NotificationHelper's counter and then asks that activity to load its dialogs again. The intent's
 * contents are never read, so any broadcast delivered here causes the same reload.
 */
package com.midevan.vkfastmessenger.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On broadcast, zeroes the notification counter before reloading dialogs, so the next notification
 * counts from one again.
 */
class MessageBroadcastReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MessageBroadcastReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.getInstance().resetNotificationCount();
        this.activity.loadDialogs();
    }
}
