/*
 * Stand-in for the VK Android SDK's "users" method group (VKApiUsers): the served SDK talks only to
 * VK's own servers, which cannot be reached here. Both requests yield a VKList of VKApiUserFull.
 */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.ModelParser;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

public class VKApiUsers {
    /** users.get */
    public VKRequest get(VKParameters params) {
        return new VKRequest("users.get", params).setResponseParser(new ModelParser(ModelParser.USERS));
    }

    /** users.search */
    public VKRequest search(VKParameters params) {
        // The SDK's search parses into a VKUsersArray rather than a plain VKList.
        return new VKRequest("users.search", params).setResponseParser(new ModelParser(ModelParser.USERS));
    }
}
