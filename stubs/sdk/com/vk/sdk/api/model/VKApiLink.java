/*
 * Stand-in for the VK Android SDK's link model: no registry serves the SDK under the names the app
 * calls. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiLink extends VKAttachments.VKApiAttachment {
    /** url */
    public String a;
    /** image_src */
    public String b;
    /** title */
    public String c;
    /** description */
    public String d;

    VKApiLink(JSONObject o) {
        a = JsonFields.str(o, "url");
        b = JsonFields.str(o, "image_src");
        c = JsonFields.str(o, "title");
        d = JsonFields.str(o, "description");
    }
}
