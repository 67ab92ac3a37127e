/*
 * Moves work onto the UI thread by posting a SetAdapterTask, built with this runnable, through the
 * main activity's runOnUiThread.
 */
package com.midevan.vkfastmessenger.application;

class UiThreadRunnable implements Runnable {

    final MainActivity activity;

    UiThreadRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {

        this.activity.runOnUiThread(new SetAdapterTask(this));
    }
}
