package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;

class GcmRegistrationRunnable implements Runnable {

    final MainActivity activity;

    GcmRegistrationRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {

        // The friends load is not awaited. Dialogs and push registration start only after user
        // info loads successfully; on failure nothing more starts.
        activity.updateNavHeader();
        VKFMApplication.getDataManager().loadFriends();
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new RegistrationStartRunnable(this));

        VKFMApplication.getDataManager().loadUserInfo(callbacks);
    }
}
