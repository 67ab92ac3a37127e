/*
 * Stand-in for the VK Android SDK's wall post model: no registry serves the SDK under the names the
 * app calls. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiPost extends VKAttachments.VKApiAttachment {
    /** date, unix seconds */
    public long d;
    /** text */
    public String e;
    /** attachments, never null */
    public VKAttachments s;

    VKApiPost(JSONObject o) {
        d = o.optLong("date");
        e = JsonFields.str(o, "text");
        s = new VKAttachments(o.optJSONArray("attachments"));
    }
}
