/*
 * Builds and posts message notifications while neither main screen is started. notifyIncoming
 * chooses the route. Group-chat messages get a notification at once with a generic icon and title.
 * A message from a single peer first loads that user, then passes through UserNotificationTask and
 * AvatarNotificationTask, which call showNotification with the name and avatar. The singleton
 * keeps a running count that serves as the notification number, and DialogReceiver resets it.
 */
package com.midevan.vkfastmessenger.application;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;

import java.util.HashSet;
import java.util.Set;

public class NotificationHelper {
    private static NotificationHelper instance;
    /**
     * Pre-incremented on each show and set back to 0 by resetNotificationCount.
     */
    private int notificationCount = 0;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        if (NotificationHelper.instance == null) {
            NotificationHelper.instance = new NotificationHelper();
        }
        return NotificationHelper.instance;
    }

    /**
     * Uses s as the title and s2 as the body. Tapping opens MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, and auto-cancel removes the notification on tap.
     */
    final void showNotification(String s, String s2, Bitmap largeIcon) {
        Intent intent = new Intent(VKFMApplication.getInstance(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent activity = PendingIntent.getActivity(VKFMApplication.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The number is pre-incremented, so the first notification after a reset shows 1 and the
        // second shows 2.
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(VKFMApplication.getInstance()).setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_my_launcher).setContentTitle(s).setContentText(s2).setAutoCancel(true).setSound(defaultUri).setNumber(++this.notificationCount).setContentIntent(activity);
        NotificationManager notificationManager = (NotificationManager) VKFMApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every call posts under id 0, so a new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, builder.build());
        AnalyticsTracker.trackNotification();
    }

    /**
     * Shows nothing while MainActivity or DialogMessagesActivity is started. Otherwise s is the
     * message text.
     */
    public void notifyIncoming(Integer peerId, String s) {
        MainActivity instance = MainActivity.getInstance();
        if (instance == null || !instance.isStarted()) {
            DialogMessagesActivity dialogMessagesActivity = DialogMessagesActivity.getInstance();
            if (dialogMessagesActivity == null || !dialogMessagesActivity.isStarted()) {
                // Peer ids above 2000000000 belong to group chats
                if (peerId.intValue() > 0x77359400) {
                    // Group chats get a fixed group icon and a fixed title string, with s as the
                    // body, and no user lookup.
                    Bitmap decodeResource = BitmapFactory.decodeResource(VKFMApplication.getAppResources(), R.drawable.ic_group_white_24dp);
                    String s2 = VKFMApplication.getAppResources().getString(R.string.push_someone_in_chat_message);
                    this.showNotification(s2, s, decodeResource);
                } else {
                    // loadUsersByIds takes a set of ids, so a one-element set fetches just this peer.
                    Set hashSet = new HashSet<>();
                    hashSet.add(peerId);
                    Callbacks callbacks = new Callbacks();
                    callbacks.setOnSuccess(
                            new UserNotificationTask(this, peerId, s)
                    );
                    // The notification comes only after this load succeeds. If the user is then
                    // missing from the cache, nothing is shown.
                    VKFMApplication.getDataManager().loadUsersByIds(hashSet, callbacks);
                }
            }
        }
    }

    /**
     * Makes the next shown notification carry number 1.
     */
    void resetNotificationCount() {
        this.notificationCount = 0;
    }
}
