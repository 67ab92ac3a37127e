/*
 * Stand-in for the VK Android SDK's document model: the served SDK talks only to VK's own servers,
 * which cannot be reached here. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiDocument extends VKAttachments.VKApiAttachment {
    public String title;
    /** size, bytes */
    public long size;
    public String url;
    public String photo_100;
    public String photo_130;

    /**
     * Unlike the SDK's VKApiDocument, id, owner_id and ext are not read.
     */
    VKApiDocument(JSONObject o) {
        title = JsonFields.str(o, "title");
        size = o.optLong("size");
        url = JsonFields.str(o, "url");
        photo_100 = JsonFields.str(o, "photo_100");
        photo_130 = JsonFields.str(o, "photo_130");
    }
}
