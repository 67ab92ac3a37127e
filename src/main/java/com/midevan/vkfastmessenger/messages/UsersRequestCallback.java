/*
 * Listener for a lookup of users by id. Each returned user becomes a User that is appended to the
 * loader's friends list, and then the success callback runs. Errors go to the model's handleError
 * with the same Callbacks and are logged with the error text.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

class UsersRequestCallback extends VKRequestListener {

    final MissingUsersLoader owner;
    final Callbacks callback;

    UsersRequestCallback(MissingUsersLoader owner, Callbacks callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        this.owner.owner.handleError(error, this.callback);

        MessagesModel.logErrorRequest("requestUsersIfNeeded " + error.toString());
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);
        MessagesModel.logCompleteRequest("requestUsersIfNeeded");
        VKList<VKApiUserFull> vkApiUserFullList = (VKList<VKApiUserFull>) response.parsedModel;
        User m;
        for (VKApiUserFull vkApiUser : vkApiUserFullList) {
            // visible stays false here, unlike in search results, so isOnline is false for these
            // users unless visible is set later.
            m = new User();
            m.id = vkApiUser.id;
            m.firstName = vkApiUser.first_name;
            m.lastName = vkApiUser.last_name;
            m.photo = vkApiUser.photo_50;
            m.photoBig = vkApiUser.photo_100;

            // Users are appended without a check for ids already in the list.
            this.owner.friends.add(m);
        }

        // getOnSuccess must not be null here, since it is called without a check.
        callback.getOnSuccess().run();
    }
}
