package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.model.VKApiGetMessagesResponse;

import org.json.JSONObject;

/**
 * Builds a VKApiGetMessagesResponse from the JSON, but a(...) always returns null.
 */
class SendResponseParser extends com.vk.sdk.api.e {
    final MessageRequests requests;

    SendResponseParser(MessageRequests messageRequests) {
        requests = messageRequests;
    }

    @Override
    public Object a(JSONObject json) {
        VKApiGetMessagesResponse response = new VKApiGetMessagesResponse(json);
        return null;
    }
}
