/*
 * Applies a history poll to the shared message list. For each returned message it finds the local
 * message with the same id and copies read_state into read, setting the task's callbackPending
 * when the value changes. Returned messages with no local match are ignored, and errors go to the
 * model's handleError.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiGetMessagesResponse;
import com.vk.sdk.api.model.VKApiMessage;
import com.vk.sdk.api.model.VKList;

class UnreadMessagesCallback extends VKRequestListener {

    final UnreadMessagesTask task;

    UnreadMessagesCallback(UnreadMessagesTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        this.task.owner.owner.handleError(error, null);
    }


    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        // The request must be one that parses into VKApiGetMessagesResponse; any other model type
        // throws ClassCastException here.
        VKList<VKApiMessage> items = ((VKApiGetMessagesResponse)response.parsedModel).items;
        for (int i = 0; i < items.size(); i++) {
            VKApiMessage newMessage = items.get(i);
            for (int j = 0; j < this.task.owner.messages.size(); j++) {
                if (newMessage.id == this.task.owner.messages.get(j).id) {
                    // Only a change sets the flag, so polls that find nothing new do not rerun the
                    // callback.
                    if (this.task.owner.messages.get(j).read != newMessage.read_state) {
                        this.task.owner.messages.get(j).read = newMessage.read_state;
                        task.callbackPending = true;
                    }
                    break;
                }
            }
        }
    }
}
