package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;

/**
 * Acts only when the network is unavailable. It then hides the list's progress bar if possible and
 * always shows the toast.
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
                DialogMessagesActivity.getInstance().hideRecyclerProgress();
            }
            VKFMApplication.showNoInternetToast();
        }
    }
}
