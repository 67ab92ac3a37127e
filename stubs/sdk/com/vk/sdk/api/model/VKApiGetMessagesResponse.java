/*
 * Stand-in for the VK Android SDK's messages list answer (messages.get, messages.getHistory): the
 * served SDK talks only to VK's own servers, which cannot be reached here. Filled from the VK JSON
 * object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKApiGetMessagesResponse {
    public int count;
    /** The messages, never null. */
    public VKList<VKApiMessage> items = new VKList<VKApiMessage>();

    /** From the whole body {"response": {"count", "items"}}; a non-object response gives no items. */
    public VKApiGetMessagesResponse(JSONObject topLevel) {
        JSONObject response = topLevel.optJSONObject("response");
        if (response == null && topLevel.has("items")) {
            response = topLevel;
        }
        if (response != null) {
            count = response.optInt("count");
            JSONArray array = response.optJSONArray("items");
            for (int i = 0; array != null && i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    items.add(new VKApiMessage(array.optJSONObject(i)));
                }
            }
        }
    }
}
