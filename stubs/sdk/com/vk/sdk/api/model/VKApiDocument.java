/*
 * Stand-in for the VK Android SDK's document model: no registry serves the SDK under the names the
 * app calls. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiDocument extends VKAttachments.VKApiAttachment {
    /** title */
    public String c;
    /** size, bytes */
    public long d;
    /** url */
    public String f;
    /** photo_100 */
    public String g;
    /** photo_130 */
    public String h;

    VKApiDocument(JSONObject o) {
        c = JsonFields.str(o, "title");
        d = o.optLong("size");
        f = JsonFields.str(o, "url");
        g = JsonFields.str(o, "photo_100");
        h = JsonFields.str(o, "photo_130");
    }
}
