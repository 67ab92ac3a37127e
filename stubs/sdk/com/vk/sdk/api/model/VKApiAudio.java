/*
 * Stand-in for the VK Android SDK's audio model: no registry serves the SDK under the names the app
 * calls. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiAudio extends VKAttachments.VKApiAttachment {
    /** artist */
    public String c;
    /** title */
    public String d;
    /** duration, seconds */
    public int e;
    /** url */
    public String f;

    VKApiAudio(JSONObject o) {
        c = JsonFields.str(o, "artist");
        d = JsonFields.str(o, "title");
        e = o.optInt("duration");
        f = JsonFields.str(o, "url");
    }
}
