/*
 * Asks the data manager to refresh messages. DialogLoadCallbackRunnable is the success callback,
 * and it redraws the list.
 */
package com.midevan.vkfastmessenger.application;

import com.midevan.vkfastmessenger.VKFMApplication;
import com.midevan.vkfastmessenger.messages.Callbacks;

class DialogLoadRunnable implements Runnable {
    final DialogMessagesActivity activity;

    DialogLoadRunnable(DialogMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When no static DialogMessagesActivity instance exists, nothing is requested and no
        // callback is scheduled.
        if (DialogMessagesActivity.instance != null) {
            Callbacks onSuccess = new Callbacks();
            onSuccess.setOnSuccess(
                    new DialogLoadCallbackRunnable(this)
            );
            VKFMApplication.getDataManager().refreshMessages(onSuccess);
        }
    }
}
