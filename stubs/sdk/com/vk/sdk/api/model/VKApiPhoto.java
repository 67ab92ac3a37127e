/*
 * Stand-in for the VK Android SDK's photo model: the served SDK talks only to VK's own servers,
 * which cannot be reached here. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiPhoto extends VKAttachments.VKApiAttachment {
    public int id;
    public String photo_75;
    public String photo_130;
    public String photo_604;
    public String photo_807;

    /**
     * The SDK's VKApiPhoto also reads owner_id, width, height and date.
     */
    VKApiPhoto(JSONObject o) {
        id = o.optInt("id");
        photo_75 = JsonFields.str(o, "photo_75");
        photo_130 = JsonFields.str(o, "photo_130");
        photo_604 = JsonFields.str(o, "photo_604");
        photo_807 = JsonFields.str(o, "photo_807");
    }
}
