/*
 * Handles the reply to the send request: an error is logged with its text and handed to
 * handleError with the caller's callbacks, and success reloads the current peer's history.
 */
package com.midevan.vkfastmessenger.messages;

import com.midevan.vkfastmessenger.application.SelectionState;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

class SendMessageListener extends VKRequestListener {
    final SendAfterUploadRunnable owner;

    SendMessageListener(SendAfterUploadRunnable owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        MessagesModel.logErrorRequest("requestSendMessage " + error.toString());

        owner.sender.owner.handleError(error, owner.callbacks);
        // Both outcomes turn selection mode off, which lets MessageSender.sendMessage accept the
        // next send.
        SelectionState.getInstance().setSelectionMode(false);
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);

        MessagesModel.logCompleteRequest("requestSendMessage");

        // The history is cleared before the current peer's messages are reloaded with the
        // caller's callbacks.
        owner.sender.owner.clearMessages();
        owner.sender.owner.reloadMessages(owner.sender.owner.getCurrentPeerId(), owner.callbacks);

        SelectionState.getInstance().setSelectionMode(false);
    }
}
