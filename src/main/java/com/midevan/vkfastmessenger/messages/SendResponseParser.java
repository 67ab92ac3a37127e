/*
 * Parser that MessageRequests.sendMessage attaches to its send request.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKParser;
import com.vk.sdk.api.model.VKApiGetMessagesResponse;

import org.json.JSONObject;

/**
 * Builds a VKApiGetMessagesResponse from the JSON, but createModel always returns null.
 */
class SendResponseParser extends VKParser {
    final MessageRequests requests;

    SendResponseParser(MessageRequests messageRequests) {
        requests = messageRequests;
    }

    @Override
    public Object createModel(JSONObject json) {
        VKApiGetMessagesResponse response = new VKApiGetMessagesResponse(json);
        return null;
    }
}
