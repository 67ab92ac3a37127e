package com.midevan.vkfastmessenger.messages;

/**
 * On error, clears loading after reporting so paging can be retried. On success,
 * handleHistoryResponse decides when loading ends.
 */
class DialogMessagesCallback extends com.vk.sdk.api.k {
    final DialogMessagesLoader loader;
    final Callbacks callback;

    DialogMessagesCallback(DialogMessagesLoader dialogMessagesLoader, Callbacks callbacks) {
        super();
        loader = dialogMessagesLoader;
        callback = callbacks;
    }

    @Override
    public void a(com.vk.sdk.api.c error) {
        super.a(error);
        loader.model.handleError(error, callback);
        loader.loading = false;
        MessagesModel.logErrorRequest("requestDialogMessages " + error.toString());
    }

    @Override
    public void a(com.vk.sdk.api.l response) {
        super.a(response);
        loader.handleHistoryResponse(response, callback);
        MessagesModel.logCompleteRequest("requestDialogMessages");
    }
}
