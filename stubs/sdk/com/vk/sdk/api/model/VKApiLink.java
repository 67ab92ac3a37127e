/*
 * Stand-in for the VK Android SDK's link model: the served SDK talks only to VK's own servers,
 * which cannot be reached here. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiLink extends VKAttachments.VKApiAttachment {
    public String url;
    public String image_src;
    public String title;
    public String description;

    VKApiLink(JSONObject o) {
        url = JsonFields.str(o, "url");
        image_src = JsonFields.str(o, "image_src");
        title = JsonFields.str(o, "title");
        description = JsonFields.str(o, "description");
    }
}
