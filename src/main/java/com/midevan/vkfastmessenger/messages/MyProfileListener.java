/*
 * Copies the first user of the profile reply into the loader's profile object, which is the shared
 * MessageState.session, then runs onSuccess.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest.VKRequestListener;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;

class MyProfileListener extends VKRequestListener {
    final MyProfileLoader owner;
    final Callbacks callbacks;

    MyProfileListener(MyProfileLoader owner, final Callbacks callbacks) {
        super();

        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public void onError(VKError error) {
        super.onError(error);
        owner.owner.handleError(error, callbacks);
    }

    @Override
    public void onComplete(VKResponse response) {
        super.onComplete(response);

        VKList<VKApiUserFull> users = (VKList<VKApiUserFull>) response.parsedModel;

        // An empty reply is turned into a VKError with code 0 and this message and sent to
        // handleError, so the caller sees it as a failed request.
        if (users.size() == 0) {
            VKError error = new VKError(0);
            error.errorMessage = "VKManagerMyProfile :: requestMyProfile(...) - users.size() == 0";
            owner.owner.handleError(error, callbacks);
        } else {
            VKApiUserFull user = users.get(0);

            owner.profile.id = user.id;
            owner.profile.firstName = user.first_name;
            owner.profile.lastName = user.last_name;
            owner.profile.photo = user.photo_50;
            owner.profile.photoBig = user.photo_100;

            callbacks.getOnSuccess().run();

            // The completion log is written after onSuccess returns, and not at all on the
            // empty-reply path.
            MessagesModel.logCompleteRequest("requestMyProfile");
        }
    }
}
