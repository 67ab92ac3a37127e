package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.c;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

/**
 * Handles the response to the missing-users request. Each returned user is appended to
 * owner.friends, then the success callback runs.
 */
class UsersRequestCallback extends k {

    final MissingUsersLoader owner;
    final Callbacks callback;

    UsersRequestCallback(MissingUsersLoader owner, Callbacks callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void a(c VKError) {
        super.a(VKError);
        // Errors go to the model's handleError together with the caller's callbacks.
        this.owner.owner.handleError(VKError, this.callback);

        MessagesModel.logErrorRequest("requestUsersIfNeeded " + VKError.toString());
    }

    @Override
    public void a(l response) {
        super.a(response);
        MessagesModel.logCompleteRequest("requestUsersIfNeeded");
        VKList<VKApiUserFull> vkApiUserFullList = (VKList<VKApiUserFull>) response.d;
        User m;
        for (VKApiUserFull vkApiUser : vkApiUserFullList) {
            m = new User();
            m.id = vkApiUser.a;
            m.firstName = vkApiUser.d;
            m.lastName = vkApiUser.e;
            m.photo = vkApiUser.h;
            m.photoBig = vkApiUser.i;

            this.owner.friends.add(m);
        }

        // Runs only after every user has been added, so the callback sees the complete list.
        callback.getOnSuccess().run();
    }
}
