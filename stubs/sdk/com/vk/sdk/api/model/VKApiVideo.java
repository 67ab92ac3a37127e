/*
 * Stand-in for the VK Android SDK's video model: the served SDK talks only to VK's own servers,
 * which cannot be reached here. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiVideo extends VKAttachments.VKApiAttachment {
    public String title;
    /** duration, seconds */
    public int duration;
    public String player;
    public String photo_130;
    public String photo_320;
    /** photo_800, else photo_640 */
    public String photo_640;

    VKApiVideo(JSONObject o) {
        title = JsonFields.str(o, "title");
        duration = o.optInt("duration");
        player = JsonFields.str(o, "player");
        photo_130 = JsonFields.str(o, "photo_130");
        photo_320 = JsonFields.str(o, "photo_320");
        // The SDK's VKApiVideo fills photo_640 only from photo_640.
        photo_640 = JsonFields.str(o, "photo_800");
        if (photo_640.isEmpty()) {
            photo_640 = JsonFields.str(o, "photo_640");
        }
    }
}
