/*
 * Runnable that calls updateNavHeader on the main activity, so the call can be posted or passed
 * on.
 */
package com.midevan.vkfastmessenger.application;

class MainUpdateRunnable implements Runnable {

    final MainActivity activity;

    MainUpdateRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.updateNavHeader();
    }
}
