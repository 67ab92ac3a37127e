/*
 * Stand-in for the VK Android SDK's video model: no registry serves the SDK under the names the app
 * calls. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiVideo extends VKAttachments.VKApiAttachment {
    /** title */
    public String d;
    /** duration, seconds */
    public int f;
    /** player */
    public String g;
    /** photo_130 */
    public String k;
    /** photo_320 */
    public String l;
    /** photo_800, else photo_640 */
    public String n;

    VKApiVideo(JSONObject o) {
        d = JsonFields.str(o, "title");
        f = o.optInt("duration");
        g = JsonFields.str(o, "player");
        k = JsonFields.str(o, "photo_130");
        l = JsonFields.str(o, "photo_320");
        n = JsonFields.str(o, "photo_800");
        if (n.isEmpty()) {
            n = JsonFields.str(o, "photo_640");
        }
    }
}
