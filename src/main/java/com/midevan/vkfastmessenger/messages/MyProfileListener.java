package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.c;
import com.vk.sdk.api.k;
import com.vk.sdk.api.l;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

class MyProfileListener extends k {
    final MyProfileLoader owner;
    final Callbacks callbacks;

    MyProfileListener(MyProfileLoader owner, final Callbacks callbacks) {
        super();

        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public void a(c error) {
        super.a(error);
        owner.owner.handleError(error, callbacks);
    }

    @Override
    public void a(l response) {
        super.a(response);

        VKList<VKApiUserFull> users = (VKList<VKApiUserFull>) response.d;

        // An empty user list becomes an error passed to handleError, so callers get the same
        // failure path as a request error.
        if (users.size() == 0) {
            c error = new c(0);
            error.e = "VKManagerMyProfile :: requestMyProfile(...) - users.size() == 0";
            owner.owner.handleError(error, callbacks);
        } else {
            // Only the first returned user is used.
            VKApiUserFull user = users.a(0);

            owner.profile.id = user.a;
            owner.profile.firstName = user.d;
            owner.profile.lastName = user.e;
            owner.profile.photo = user.h;
            owner.profile.photoBig = user.i;

            callbacks.getOnSuccess().run();

            // Logged only after onSuccess returns.
            MessagesModel.logCompleteRequest("requestMyProfile");
        }
    }
}
