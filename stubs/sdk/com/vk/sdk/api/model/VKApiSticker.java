/*
 * Stand-in for the sticker model the app reads from the VK Android SDK (VKApiSticker): the served
 * SDK has no such class. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiSticker extends VKAttachments.VKApiAttachment {
    public String photo_64;
    public String photo_128;
    public String photo_256;
    public String photo_352;
    public String photo_512;

    VKApiSticker(JSONObject o) {
        photo_64 = JsonFields.str(o, "photo_64");
        photo_128 = JsonFields.str(o, "photo_128");
        photo_256 = JsonFields.str(o, "photo_256");
        photo_352 = JsonFields.str(o, "photo_352");
        photo_512 = JsonFields.str(o, "photo_512");
    }
}
