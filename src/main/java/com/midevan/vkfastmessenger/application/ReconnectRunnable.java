package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;

/**
 * Acts only when the network is unavailable. It then refreshes the messages if possible and always
 * shows the toast.
 */
class ReconnectRunnable implements Runnable {

    final DialogMessagesAdapter adapter;

    ReconnectRunnable(DialogMessagesAdapter context) {
        adapter = context;
    }

    @Override
    public void run() {
        if (!VKFMApplication.isNetworkAvailable()) {
            if (DialogMessagesActivity.getInstance() != null) {
                DialogMessagesActivity.getInstance().refreshMessages();
            }
            VKFMApplication.showNoInternetToast();
        }
    }
}
