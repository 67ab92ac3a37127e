package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.c;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;

/**
 * The c overload reports through the model's handleError. The l overload passes the response to
 * handleResponse. Both log under requestDialogs.
 */
class DialogsRequestListener extends k {
    final DialogsLoader owner;
    final Callbacks callbacks;

    DialogsRequestListener(DialogsLoader owner, final Callbacks callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public void a(c error) {
        super.a(error);
        owner.owner.handleError(error, callbacks);

        MessagesModel.logErrorRequest("requestDialogs");
    }

    @Override
    public void a(l response) {
        super.a(response);
        MessagesModel.logCompleteRequest("requestDialogs");

        owner.handleResponse(response, callbacks);
    }
}
