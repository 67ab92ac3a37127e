/*
 * Listener for the synchronous setOnline or setOffline request. It logs completion or failure with
 * the requested state and passes errors to the owning model's handleError without Callbacks.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

class OnlineStatusCallback extends VKRequestListener {

    final BackgroundChecker manager;
    /**
     * Used only to label the log entries.
     */
    final boolean online;

    OnlineStatusCallback(BackgroundChecker manager, boolean online) {
        super();
        this.manager = manager;
        this.online = online;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        manager.owner.handleError(error, null);

        MessagesModel.logErrorRequest("setAccountOnlineStatus isOnline = " + this.online);
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        MessagesModel.logCompleteRequest("setAccountOnlineStatus isOnline = " + this.online);
    }

}
