/*
 * Turns the new-message broadcast into a notification, but only when neither the main screen nor
 * the dialog screen is started. The sender id and text come from the data manager's last update,
 * not from the intent. So that update must already hold the new message when the broadcast
 * arrives.
 */
package com.midevan.vkfastmessenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.midevan.vkfastmessenger.application.DialogMessagesActivity;
import com.midevan.vkfastmessenger.application.MainActivity;
import com.midevan.vkfastmessenger.application.NotificationHelper;

final class NewMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null || !mainActivity.isStarted()) {
            boolean isInDialog = false;
            DialogMessagesActivity dialogActivity = DialogMessagesActivity.getInstance();
            if (dialogActivity != null) {
                if (dialogActivity.isStarted()) {
                    isInDialog = true;
                }
            }

            // A started dialog screen suppresses the notification just as a started main screen
            // does.
            if (!isInDialog) {
                NotificationHelper.getInstance().notifyIncoming(
                        VKFMApplication.getDataManager().getLastUpdate().getSender().getId(),
                        VKFMApplication.getDataManager().getLastUpdate().getMessage()
                );
            }
        }
    }
}
