/*
 * Final send step, run directly when there are no attachments or by the last PhotoUploadListener:
 * builds the send request with the collected photo ids and executes it under the model's throttle,
 * with SendMessageListener handling the reply.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKRequest;

import java.util.List;
import java.util.Objects;

class SendAfterUploadRunnable implements Runnable {
    final MessageSender sender;
    final List photoIds;
    final Callbacks callbacks;

    SendAfterUploadRunnable(MessageSender sender, List photoIds, final Callbacks callbacks) {
        this.sender = sender;
        this.photoIds = photoIds;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        VKRequest request = new MessageRequests(Objects.requireNonNull(sender.owner)).sendMessage(photoIds);
        sender.owner.throttle();
        request.executeWithListener(new SendMessageListener(this));
    }
}
