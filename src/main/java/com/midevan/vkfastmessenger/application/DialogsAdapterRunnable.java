/*
 * Puts a fresh DialogsAdapter, built from the current dialogs, on the main activity's list, then
 * asks the activity to refresh messages.
 */
package com.midevan.vkfastmessenger.application;

class DialogsAdapterRunnable implements Runnable {

    final MainActivity activity;

    DialogsAdapterRunnable(MainActivity mainActivity) {
        activity = mainActivity;
    }


    @Override
    public void run() {

       this.activity.recyclerView.setAdapter(new DialogsAdapter(this.activity));
        this.activity.refreshMessages();
    }

}
