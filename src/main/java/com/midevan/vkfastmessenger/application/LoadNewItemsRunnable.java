/*
 * Appends the data manager's messages past the adapter's current count, refreshes the whole list
 * and hides the activity's list progress bar.
 */
package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;

import java.util.List;

class LoadNewItemsRunnable implements Runnable {

    final DialogMessagesAdapter adapter;

    LoadNewItemsRunnable(DialogMessagesAdapter context) {
        adapter = context;
    }

    @Override
    public void run() {
        // Only indices from the current size on are copied. With 20 shown and 35 loaded, items 20
        // to 34 are added, provided the manager's list keeps earlier messages in the same order.
        int firstIndex = adapter.items.size();
        List allItems = VKFMApplication.getDataManager().getMessages();
        for (int i = firstIndex; i < allItems.size(); i++) {
            adapter.items.add(allItems.get(i));
        }
        adapter.notifyDataSetChanged();

        if (DialogMessagesActivity.getInstance() != null) {
            DialogMessagesActivity.getInstance().hideRecyclerProgress();
        }
    }
}
