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

        // The users cache is cleared, then filled. Dialogs and push registration start only after
        // that load succeeds; on failure nothing more starts.
        activity.updateNavHeader();
        VKFMApplication.getDataManager().clearFriends();
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new RegistrationStartRunnable(this));

        VKFMApplication.getDataManager().loadFriends(callbacks);
    }
}
