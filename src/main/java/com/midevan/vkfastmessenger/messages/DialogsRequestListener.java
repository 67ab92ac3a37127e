/*
 * Carries one dialogs request's caller callbacks back to its DialogsLoader, routing a failure to
 * the model's handleError and a reply to the loader's parser.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

/**
 * onError reports through the model's handleError. onComplete passes the response to
 * handleResponse. Both log under requestDialogs.
 */
class DialogsRequestListener extends VKRequestListener {
    final DialogsLoader owner;
    final Callbacks callbacks;

    DialogsRequestListener(DialogsLoader owner, final Callbacks callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        owner.owner.handleError(error, callbacks);

        MessagesModel.logErrorRequest("requestDialogs");
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        // Completion is logged before parsing, so a reply that later fails to parse is still
        // logged as complete.
        MessagesModel.logCompleteRequest("requestDialogs");

        owner.handleResponse(response, callbacks);
    }
}
