/*
 * Stand-in for the VK Android SDK's "friends" method group: no registry serves the SDK under the
 * names the app calls.
 */
package com.vk.sdk.api.b;

import com.vk.sdk.api.ModelParser;
import com.vk.sdk.api.d;
import com.vk.sdk.api.f;

public class FriendsMethods {
    /** friends.get (with fields); yields a VKList of VKApiUserFull. */
    public f a(d params) {
        return new f("friends.get", params).setResponseParser(new ModelParser(ModelParser.USERS));
    }

    /** friends.getOnline; no model (the caller reads the JSON). */
    public f b(d params) {
        return new f("friends.getOnline", params);
    }
}
