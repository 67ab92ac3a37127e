/*
 * Success callback after friends load: the main activity loads dialogs, then
 * RegistrationIntentService is started with the activity as context.
 */
package com.midevan.vkfastmessenger.application;

import android.content.Intent;

class RegistrationStartRunnable implements Runnable {

    final GcmRegistrationRunnable parent;

    RegistrationStartRunnable(GcmRegistrationRunnable gcmRegistrationRunnable) {
        this.parent = gcmRegistrationRunnable;
    }

    @Override
    public void run() {
        this.parent.activity.loadDialogs();
        this.parent.activity.startService(new Intent(this.parent.activity, RegistrationIntentService.class));
    }
}
