/*
 * Stand-in for the VK Android SDK's messages list answer (messages.get, messages.getHistory): no
 * registry serves the SDK under the names the app calls. Filled from the VK JSON object; strings
 * are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKApiGetMessagesResponse {
    public int a;
    /** The messages, never null. */
    public VKList<VKApiMessage> b = new VKList<VKApiMessage>();

    /** From the whole body {"response": {"count", "items"}}; a non-object response gives no items. */
    public VKApiGetMessagesResponse(JSONObject topLevel) {
        JSONObject response = topLevel.optJSONObject("response");
        if (response == null && topLevel.has("items")) {
            response = topLevel;
        }
        if (response != null) {
            a = response.optInt("count");
            JSONArray items = response.optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                if (items.optJSONObject(i) != null) {
                    b.add(new VKApiMessage(items.optJSONObject(i)));
                }
            }
        }
    }
}
