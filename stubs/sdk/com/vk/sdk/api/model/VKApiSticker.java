/*
 * Stand-in for the VK Android SDK's sticker model: no registry serves the SDK under the names the
 * app calls. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiSticker extends VKAttachments.VKApiAttachment {
    /** photo_64 */
    public String f;
    /** photo_128 */
    public String g;
    /** photo_256 */
    public String h;
    /** photo_352 */
    public String i;
    /** photo_512 */
    public String j;

    VKApiSticker(JSONObject o) {
        f = JsonFields.str(o, "photo_64");
        g = JsonFields.str(o, "photo_128");
        h = JsonFields.str(o, "photo_256");
        i = JsonFields.str(o, "photo_352");
        j = JsonFields.str(o, "photo_512");
    }
}
