/*
 * Stand-in for the VK Android SDK's "messages" method group (the app's MessageRequests extends
 * it): no registry serves the SDK under these names. Builds requests named messages.<name>.
 */
package com.vk.sdk.api.b;

import com.vk.sdk.api.ModelParser;
import com.vk.sdk.api.d;
import com.vk.sdk.api.e;
import com.vk.sdk.api.f;

public class c {
    protected f a(String name, d params) {
        return new f("messages." + name, params);
    }

    protected f a(String name, d params, e parser) {
        return a(name, params).setResponseParser(parser);
    }

    /** messages.get; yields a VKApiGetMessagesResponse. */
    public f a(d params) {
        return a("get", params, new ModelParser(ModelParser.MESSAGES));
    }

    /** messages.getDialogs; no model (the caller reads the JSON). */
    public f b(d params) {
        return a("getDialogs", params);
    }
}
