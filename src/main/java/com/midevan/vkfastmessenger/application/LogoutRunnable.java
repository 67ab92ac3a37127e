/*
 * Finish callback for dialog loading: only when no network is available does it call
 * MainActivity's onDataRefreshed (if that activity exists) and show the no-internet toast.
 */
package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;

class LogoutRunnable implements Runnable {

    final DialogsAdapter adapter;

    LogoutRunnable(DialogsAdapter dialogsAdapter) {
        adapter = dialogsAdapter;
    }

    @Override
    public void run() {
        if (!VKFMApplication.isNetworkAvailable()) {
            if (MainActivity.getInstance() != null) MainActivity.getInstance().onDataRefreshed();
            VKFMApplication.showNoInternetToast();
        }
    }
}
