/*
 * Stand-in for the VK Android SDK's photo list (photos.saveMessagesPhoto answer): the served SDK
 * talks only to VK's own servers, which cannot be reached here. Filled from the VK JSON object;
 * strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKPhotoArray extends VKList<VKApiPhoto> {
    /** From the whole body {"response": [photo, ...]}. */
    public VKPhotoArray(JSONObject topLevel) {
        JSONArray items = JsonFields.items(topLevel);
        for (int n = 0; n < items.length(); n++) {
            if (items.optJSONObject(n) != null) {
                add(new VKApiPhoto(items.optJSONObject(n)));
            }
        }
    }
}
