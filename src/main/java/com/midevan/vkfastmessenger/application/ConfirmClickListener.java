/*
 * Dialog click handler that asks the application's data manager to delete the selected messages,
 * with a RefreshRunnable as onSuccess; that runnable reaches the activity through this listener's
 * owner and rebuilds the message list.
 */
package com.midevan.vkfastmessenger.application;

import android.content.DialogInterface;

import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DeleteClickListener owner;

    ConfirmClickListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Callbacks callbacks = new Callbacks();
        callbacks.setOnSuccess(new RefreshRunnable(this));
        VKFMApplication.getDataManager().deleteSelectedMessages(callbacks);
    }
}
