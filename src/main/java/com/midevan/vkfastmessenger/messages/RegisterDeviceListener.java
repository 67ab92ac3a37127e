package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.c;
import com.vk.sdk.api.f;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;

class RegisterDeviceListener extends k {
    final MessageSender sender;

    RegisterDeviceListener(MessageSender sender) {
        super();
        this.sender = sender;
    }

    @Override
    public void a(c error) {
        super.a(error);
        // handleError receives null callbacks here, so it must accept a null argument.
        sender.owner.handleError(error, null);
    }

    @Override
    public void a(f request, int totalBytes, int totalBytesToSend) {
        // Progress only reaches the superclass. Nothing is tracked here.
        super.a(request, totalBytes, totalBytesToSend);
    }

    @Override
    public void a(l response) {
        super.a(response);

        MessagesModel.logCompleteRequest("registerDevice");
    }
}
