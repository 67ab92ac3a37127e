/*
 * Broadcast receiver bound to one dialog screen. On any broadcast it resets the notification
 * counter, reloads that screen's history and sets the activity result to -1.
 */
package com.midevan.vkfastmessenger.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midevan.vkfastmessenger.AppLog;

class DialogReceiver extends BroadcastReceiver {
    final DialogMessagesActivity activity;

    DialogReceiver(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.logMain("onReceive");
        // After the reset, the next notification's number starts again at 1.
        NotificationHelper.getInstance().resetNotificationCount();
        this.activity.loadHistory(this.activity.historyId);
        this.activity.setResult(-1);
    }
}
