/*
 * Listener for MessageSender's synchronous registerDevice request: it logs a completed
 * registration and passes an error to the model's handleError.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

class RegisterDeviceListener extends VKRequestListener {
    final MessageSender sender;

    RegisterDeviceListener(MessageSender sender) {
        super();
        this.sender = sender;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        // No callbacks exist for this request, so null is passed to handleError.
        sender.owner.handleError(error, null);
    }

    @Override
    public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        // A failed attempt only reaches the superclass. Nothing is tracked here.
        super.attemptFailed(request, attemptNumber, totalAttempts);
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);

        MessagesModel.logCompleteRequest("registerDevice");
    }
}
