/*
 * Stand-in for the VK Android SDK's photo model: no registry serves the SDK under the names the app
 * calls. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiPhoto extends VKAttachments.VKApiAttachment {
    /** id */
    public int a;
    /** photo_75 */
    public String h;
    /** photo_130 */
    public String i;
    /** photo_604 */
    public String j;
    /** photo_807 */
    public String k;

    VKApiPhoto(JSONObject o) {
        a = o.optInt("id");
        h = JsonFields.str(o, "photo_75");
        i = JsonFields.str(o, "photo_130");
        j = JsonFields.str(o, "photo_604");
        k = JsonFields.str(o, "photo_807");
    }
}
