/*
 * Stand-in for the VK Android SDK's "messages" method group (VKApiMessages; the app's
 * MessageRequests extends it): the served SDK talks only to VK's own servers, which cannot be
 * reached here. Builds requests named messages.<name>.
 */
package com.vk.sdk.api.methods;

import com.vk.sdk.api.ModelParser;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKParser;
import com.vk.sdk.api.VKRequest;

/**
 * The SDK's VKApiMessages.getDialogs sets a parser that yields a VKApiGetDialogResponse. This one
 * sets none.
 */
public class VKApiMessages {
    protected VKRequest prepareRequest(String name, VKParameters params) {
        return new VKRequest("messages." + name, params);
    }

    protected VKRequest prepareRequest(String name, VKParameters params, VKParser parser) {
        return prepareRequest(name, params).setResponseParser(parser);
    }

    /** messages.get; yields a VKApiGetMessagesResponse. */
    public VKRequest get(VKParameters params) {
        return prepareRequest("get", params, new ModelParser(ModelParser.MESSAGES));
    }

    /** messages.getDialogs; no model (the caller reads the JSON). */
    public VKRequest getDialogs(VKParameters params) {
        return prepareRequest("getDialogs", params);
    }
}
