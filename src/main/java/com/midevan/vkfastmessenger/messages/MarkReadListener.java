package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.c;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;

class MarkReadListener extends k {
    final MessageSender sender;
    final Callbacks callbacks;

    MarkReadListener(MessageSender sender, final Callbacks callbacks) {
        super();

        this.sender = sender;
        this.callbacks = callbacks;
    }

    @Override
    public void a(c error) {
        super.a(error);
        sender.owner.handleError(error, callbacks);
    }

    @Override
    public void a(l response) {
        super.a(response);

        // Clears the history, then reloads the current peer with the caller's callbacks, as
        // SendMessageListener does.
        sender.owner.clearMessages();
        sender.owner.reloadMessages(sender.owner.getCurrentPeerId(), callbacks);
    }
}
