/*
 * Turns the JSON reply of a getHistory request into the VKApiGetMessagesResponse that
 * handleHistoryResponse reads from parsedModel.
 */
package com.midevan.vkfastmessenger.messages;

import com.vk.sdk.api.VKParser;
import com.vk.sdk.api.model.VKApiGetMessagesResponse;

import org.json.JSONObject;

class HistoryResponseParser extends VKParser {
    final MessageRequests requests;

    HistoryResponseParser(MessageRequests messageRequests) {
        requests = messageRequests;
    }

    @Override
    public Object createModel(JSONObject json) {
        VKApiGetMessagesResponse response = new VKApiGetMessagesResponse(json);

        return response;
    }
}
