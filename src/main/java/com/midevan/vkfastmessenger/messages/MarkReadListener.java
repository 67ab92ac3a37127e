/*
 * Listener for MessageSender's delete request: an error is handed with the caller's callbacks to
 * the model's handleError, and success reloads the current peer's history with those callbacks.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

class MarkReadListener extends VKRequestListener {
    final MessageSender sender;
    final Callbacks callbacks;

    MarkReadListener(MessageSender sender, final Callbacks callbacks) {
        super();

        this.sender = sender;
        this.callbacks = callbacks;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        sender.owner.handleError(error, callbacks);
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);

        // Clears the history, then reloads the current peer with the caller's callbacks, as
        // SendMessageListener does.
        sender.owner.clearMessages();
        // The peer id is read when the reply arrives, not when the delete was sent.
        sender.owner.reloadMessages(sender.owner.getCurrentPeerId(), callbacks);
    }
}
