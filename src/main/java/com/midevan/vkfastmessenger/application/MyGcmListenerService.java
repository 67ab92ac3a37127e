/*
 * Handles incoming GCM pushes by reading the uid, msg_id and text fields from the data bundle and
 * dropping any message whose id is not greater than the last one stored through
 * VKFMApplication.setLoadMode. An accepted message goes to MainActivity when it is started. When
 * only DialogMessagesActivity is started, it goes to MainActivity if one exists, and otherwise to
 * the new-message broadcast. When neither screen is started, a system notification is shown. The
 * choice relies on the static getInstance and isStarted of both activities.
 */
package com.midevan.vkfastmessenger.application;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.midevan.vkfastmessenger.AppLog;
import com.midevan.vkfastmessenger.VKFMApplication;

public class MyGcmListenerService extends GcmListenerService {
    @Override
    public void onMessageReceived(String from, Bundle data) {
        if (data != null) {
            final String key1 = "uid";
            final String key2 = "msg_id";
            final String key3 = "text";

            String historyId = data.getString(key1);
            // A push without uid is ignored entirely, and the stored message id stays unchanged.
            if (historyId != null) {
                String messageId = data.getString(key2);
                String title = data.getString(key3);

                AppLog.logPush("uid (historyId) = " + historyId +
                        ",  msg_id = " + messageId + ", text=" + title);
                // msg_id must be a decimal integer string, since Integer.valueOf throws for
                // anything else.
                int newMessageId = Integer.valueOf(messageId);
                // With 100 stored, msg_id 101 is processed and stored; a repeated 101 or an older
                // 99 is skipped.
                if (VKFMApplication.getLoadMode() < newMessageId) {
                    AnalyticsTracker.trackPushReceived();
                    // filter by message ID to not process equals notifications several times
                    VKFMApplication.setLoadMode(newMessageId);
                    final Integer gcmHistoryId = Integer.valueOf(historyId);
                    MainActivity mainActivityInstance = MainActivity.getInstance();
                    DialogMessagesActivity dialogActivityInstance = DialogMessagesActivity.getInstance();

                    // forward it to visible activity
                    if (mainActivityInstance != null && mainActivityInstance.isStarted()) {
                        // visible activity is MainActivity
                        AppLog.logPush("MyGcmListenerService :: processPushNotification() MainActivity");
                        mainActivityInstance.handleNewMessage(gcmHistoryId);
                    } else if (dialogActivityInstance != null && dialogActivityInstance.isStarted()) {
                        AppLog.logPush("MyGcmListenerService :: processPushNotification() DialogMessagesActivity");
                        if (mainActivityInstance != null) {
                            mainActivityInstance.handleNewMessage(gcmHistoryId);
                        } else {
                            // With MainActivity gone, the conversation reloads through its
                            // new-message receiver, as after a background check.
                            sendBroadcast(new Intent("com.midevan.vkfastmessenger.CheckNewMessageService"));
                        }
                    } else {
                        // if terminated or background
                        AppLog.logPush("MyGcmListenerService :: startNotification()");
                        // The push text field becomes the notification content for that history
                        // id.
                        NotificationHelper.getInstance().notifyIncoming(gcmHistoryId, data.getString(key3));
                    }
                }
            }
        }
    }
}
