/*
 * Stand-in for the VK Android SDK's audio model: the served SDK talks only to VK's own servers,
 * which cannot be reached here. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiAudio extends VKAttachments.VKApiAttachment {
    public String artist;
    public String title;
    /** duration, seconds */
    public int duration;
    public String url;

    /**
     * Unlike the SDK's VKApiAudio, id and owner_id are not read.
     */
    VKApiAudio(JSONObject o) {
        artist = JsonFields.str(o, "artist");
        title = JsonFields.str(o, "title");
        duration = o.optInt("duration");
        url = JsonFields.str(o, "url");
    }
}
