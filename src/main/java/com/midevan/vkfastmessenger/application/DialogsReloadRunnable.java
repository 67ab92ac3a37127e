/*
 * Success callback for dialog loading: appends to the adapter every dialog the data manager holds
 * beyond the adapter's current count, then redraws the whole list and notifies the host.
 */
package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;

import java.util.List;

class DialogsReloadRunnable implements Runnable {

    final DialogsAdapter adapter;

    DialogsReloadRunnable(DialogsAdapter dialogsAdapter) {
        adapter = dialogsAdapter;
    }

    @Override
    public void run() {
        // E.g. 20 items in the adapter and 35 in the data manager append indices 20 to 34; a data
        // list that is not longer adds nothing.
        int i = adapter.items.size();
        List dialogs = VKFMApplication.getDataManager().getDialogs();

        while (i < dialogs.size()) {
            adapter.items.add(dialogs.get(i));
            i++;
        }

        adapter.notifyDataSetChanged();
        adapter.host.onDataRefreshed();
    }
}
