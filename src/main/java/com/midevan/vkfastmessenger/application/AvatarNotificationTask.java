/*
 * Finishes a per-user notification after the avatar load step has run. It takes the bitmap
 * AvatarLoader produced last, or a default person icon, and passes it to NotificationHelper with
 * the user's full name and the message text.
 */
package com.midevan.vkfastmessenger.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.midevan.vkfastmessenger.R;
import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.User;

class AvatarNotificationTask implements Runnable {
    final User user;
    final UserNotificationTask task;

    AvatarNotificationTask(UserNotificationTask task, User user) {
        this.task = task;
        this.user = user;
    }

    @Override
    public void run() {
        // A null last bitmap falls back to the bundled person icon. Either way the icon is scaled
        // to 200×200 with filtering off.
        final Bitmap avatar = Bitmap.createScaledBitmap((AvatarLoader.getLastBitmap() == null) ? BitmapFactory.decodeResource(VKFMApplication.getAppResources(), R.drawable.ic_person_white_24dp) : AvatarLoader.getLastBitmap(), 200, 200, false);
        this.task.helper.showNotification(this.user.getFullName(), this.task.message, avatar);
    }
}
