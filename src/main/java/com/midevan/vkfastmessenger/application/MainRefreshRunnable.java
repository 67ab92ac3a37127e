/*
 * Start callback for dialog loading: it calls the host's onDataLoaded when a load begins.
 */
package com.midevan.vkfastmessenger.application;

class MainRefreshRunnable implements Runnable {

    final DialogsAdapter adapter;

    MainRefreshRunnable(DialogsAdapter dialogsAdapter) {
        adapter = dialogsAdapter;
    }


    @Override
    public void run() {
        adapter.host.onDataLoaded();
    }
}
