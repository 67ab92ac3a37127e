package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.a_2;
import com.vk.sdk.api.d;
import com.vk.sdk.api.f;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes into the shared MessageState.session object, so every reader of session sees the profile
 * after success.
 */
class MyProfileLoader {
    MessagesModel owner;
    User profile;

    public MyProfileLoader(MessagesModel owner) {
        this.owner = owner;
        this.profile = MessageState.session;
    }

    void loadMyProfile(final Callbacks callbacks) {
        MessagesModel.logStartRequest("requestMyProfile");

        final Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("fields", "id,first_name,last_name,photo_50,photo_100");
        f request = a_2.a().a(new d(requestParams));

        owner.throttle();
        request.a(new MyProfileListener(this, callbacks));
    }
}
