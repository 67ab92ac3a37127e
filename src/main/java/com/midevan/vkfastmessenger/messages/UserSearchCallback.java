package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;

/**
 * Passes search responses to the loader and resets the loader's in-flight flag on error. Answers
 * to an older search than the loader's latest are dropped.
 */
class UserSearchCallback extends VKRequestListener {
    final UserSearchLoader loader;
    final Callbacks callback;
    final int search;

    UserSearchCallback(UserSearchLoader loader, Callbacks callback) {
        super();
        this.loader = loader;
        this.callback = callback;
        this.search = loader.searches;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        MessagesModel.logErrorRequest("requestUsersInSearchIfNeeded");
        if (search != loader.searches) {
            return;
        }
        // The flag is cleared before handleError runs, so a loadPage call made during error
        // handling is not ignored.
        this.loader.searching = false;
        loader.owner.handleError(error, callback);
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        MessagesModel.logCompleteRequest("requestUsersInSearchIfNeeded");
        if (search == loader.searches) {
            loader.addSearchResults(response, callback);
        }
    }
}
