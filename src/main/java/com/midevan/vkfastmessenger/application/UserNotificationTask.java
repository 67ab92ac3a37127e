package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.User;

/**
 * Success callback of loadUsersByIds. It reads the cached user and fetches the photo for the
 * notification. If the user is not found, no notification is shown.
 */
class UserNotificationTask implements Runnable {
    final Integer peerId;
    final String message;
    final NotificationHelper helper;

    UserNotificationTask(NotificationHelper helper, Integer peerId, String message) {
        this.helper = helper;
        this.peerId = peerId;
        this.message = message;
    }

    @Override
    public void run() {
        User user = VKFMApplication.getDataManager().getUser(this.peerId.intValue());
        if (user != null) {
            new AvatarLoader(null, true,
                    new AvatarNotificationTask(this, user)
            ).execute(new String[]{user.getPhotoUrl()});
        }
    }
}
