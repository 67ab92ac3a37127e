/*
 * Runnable that calls hideLoading on the main activity, so the call can be used as a callback.
 */
package com.midevan.vkfastmessenger.application;

class MainViewRunnable implements Runnable {

    final MainActivity activity;

    MainViewRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }


    @Override
    public void run() {
        this.activity.hideLoading();

    }
}
