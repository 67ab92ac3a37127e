/*
 * Sends users.get with no user_ids and the name and photo fields, and lets MyProfileListener write
 * the reply into MessageState.session.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

import java.util.HashMap;
import java.util.Map;

class MyProfileLoader {
    MessagesModel owner;
    User profile;

    public MyProfileLoader(MessagesModel owner) {
        this.owner = owner;
        // profile is the session object itself, so filling it sets the session id that
        // FriendsLoader sends as user_id.
        this.profile = MessageState.session;
    }

    void loadMyProfile(final Callbacks callbacks) {
        MessagesModel.logStartRequest("requestMyProfile");

        final Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("fields", "id,first_name,last_name,photo_50,photo_100");
        VKRequest request = VKApi.users().get(new VKParameters(requestParams));

        owner.throttle();
        request.executeWithListener(new MyProfileListener(this, callbacks));
    }
}
