package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.c;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;
import com.vk.sdk.api.model.VKApiGetMessagesResponse;
import com.vk.sdk.api.model.VKApiMessage;
import com.vk.sdk.api.model.VKList;

/**
 * Copies read flags from a history response onto the shared message list. Messages not already in
 * the list are ignored.
 */
class UnreadMessagesCallback extends k {

    final UnreadMessagesTask task;

    UnreadMessagesCallback(UnreadMessagesTask task) {
        super();
        this.task = task;
    }

    @Override
    public void a(c VKError) {
        super.a(VKError);
        this.task.owner.owner.handleError(VKError, null);
    }


    @Override
    public void a(l response) {
        super.a(response);
        VKList<VKApiMessage> items = ((VKApiGetMessagesResponse)response.d).b;
        for (int i = 0; i < items.size(); i++) {
            VKApiMessage newMessage = items.a(i);
            for (int j = 0; j < this.task.owner.messages.size(); j++) {
                // Messages are matched by id, and the search stops at the first match.
                if (newMessage.a == this.task.owner.messages.get(j).id) {
                    if (this.task.owner.messages.get(j).read != newMessage.d) {
                        this.task.owner.messages.get(j).read = newMessage.d;
                        // The flag is set only when a read value actually changes, so the task's
                        // callback fires only for real changes.
                        task.callbackPending = true;
                    }
                    break;
                }
            }
        }
    }
}
