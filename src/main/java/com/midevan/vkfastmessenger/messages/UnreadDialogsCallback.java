package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.c;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;

/**
 * Passes a successful response to the task's JSON handler. Errors go to handleError with no
 * callbacks.
 */
class UnreadDialogsCallback extends k {

    final UnreadDialogsTask task;

    UnreadDialogsCallback(UnreadDialogsTask task) {
        super();
        this.task = task;
    }

    @Override
    public void a(c VKError) {
        super.a(VKError);
        task.owner.owner.handleError(VKError, null);
    }

    @Override
    public void a(l response) {
        super.a(response);
        task.handleUnreadResponse(response);
    }
}
