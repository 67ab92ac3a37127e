/*
 * Error callback for dialog loading: it only calls the host's onDataRefreshed, and adds no items.
 */
package com.midevan.vkfastmessenger.application;

class DialogsNotifyRunnable implements Runnable {

    final DialogsAdapter adapter;

    DialogsNotifyRunnable(DialogsAdapter dialogsAdapter) {
        adapter = dialogsAdapter;
    }

    @Override
    public void run() {
        adapter.host.onDataRefreshed();
    }
}
