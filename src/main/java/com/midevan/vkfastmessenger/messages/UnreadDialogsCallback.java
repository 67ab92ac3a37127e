/*
 * Listener for the dialogs poll made by UnreadDialogsTask. Responses go to handleUnreadResponse,
 * and errors go to the model's handleError through the task's checker, without Callbacks.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

class UnreadDialogsCallback extends VKRequestListener {

    final UnreadDialogsTask task;

    UnreadDialogsCallback(UnreadDialogsTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        task.owner.owner.handleError(error, null);
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        task.handleUnreadResponse(response);
    }
}
