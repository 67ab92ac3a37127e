package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.c;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;

/**
 * Logs the outcome of an online or offline request. Errors go to handleError with no callbacks,
 * since there is no caller to notify.
 */
class OnlineStatusCallback extends k {

    final BackgroundChecker manager;
    final boolean online;

    OnlineStatusCallback(BackgroundChecker manager, boolean online) {
        super();
        this.manager = manager;
        this.online = online;
    }

    @Override
    public void a(c VKError) {
        super.a(VKError);
        manager.owner.handleError(VKError, null);

        MessagesModel.logErrorRequest("setAccountOnlineStatus isOnline = " + this.online);
    }

    @Override
    public void a(l response) {
        super.a(response);
        MessagesModel.logCompleteRequest("setAccountOnlineStatus isOnline = " + this.online);
    }

}
