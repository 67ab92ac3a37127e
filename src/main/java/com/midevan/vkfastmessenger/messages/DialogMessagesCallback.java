/*
 * Receives the outcome of a history request started by DialogMessagesLoader: failures go to the
 * model's shared error handling and clear the loader's busy flag, while successes are handed back
 * to the loader to parse and finish.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

class DialogMessagesCallback extends VKRequestListener {
    final DialogMessagesLoader loader;
    final Callbacks callback;

    DialogMessagesCallback(DialogMessagesLoader dialogMessagesLoader, Callbacks callbacks) {
        super();
        loader = dialogMessagesLoader;
        callback = callbacks;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        loader.model.handleError(error, callback);
        // Without this reset, loadDialogMessages would ignore every later call after a failed
        // request.
        loader.loading = false;
        MessagesModel.logErrorRequest("requestDialogMessages " + error.toString());
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        loader.handleHistoryResponse(response, callback);
        MessagesModel.logCompleteRequest("requestDialogMessages");
    }
}
