/*
 * Stand-in for the VK Android SDK's "friends" method group (VKApiFriends): the served SDK talks
 * only to VK's own servers, which cannot be reached here.
 */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.ModelParser;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

/**
 * The SDK's other friends methods, such as getMutual and add, are missing.
 */
public class VKApiFriends {
    /** friends.get (with fields); yields a VKList of VKApiUserFull. */
    public VKRequest get(VKParameters params) {
        return new VKRequest("friends.get", params).setResponseParser(new ModelParser(ModelParser.USERS));
    }

    /** friends.getOnline; no model (the caller reads the JSON). */
    public VKRequest getOnline(VKParameters params) {
        return new VKRequest("friends.getOnline", params);
    }
}
