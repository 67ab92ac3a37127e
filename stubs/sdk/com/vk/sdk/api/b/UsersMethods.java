/*
 * Stand-in for the VK Android SDK's "users" method group: no registry serves the SDK under the
 * names the app calls. Both requests yield a VKList of VKApiUserFull.
 */
package com.vk.sdk.api.b;

import com.vk.sdk.api.ModelParser;
import com.vk.sdk.api.d;
import com.vk.sdk.api.f;

public class UsersMethods {
    /** users.get */
    public f a(d params) {
        return new f("users.get", params).setResponseParser(new ModelParser(ModelParser.USERS));
    }

    /** users.search */
    public f b(d params) {
        return new f("users.search", params).setResponseParser(new ModelParser(ModelParser.USERS));
    }
}
