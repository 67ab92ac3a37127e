/*
 * Stand-in for the VK Android SDK's wall post model: the served SDK talks only to VK's own servers,
 * which cannot be reached here. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

public class VKApiPost extends VKAttachments.VKApiAttachment {
    /** date, unix seconds */
    public long date;
    public String text;
    /** attachments, never null */
    public VKAttachments attachments;

    /**
     * The SDK's VKApiPost also reads id, from_id and to_id.
     */
    VKApiPost(JSONObject o) {
        date = o.optLong("date");
        text = JsonFields.str(o, "text");
        attachments = new VKAttachments(o.optJSONArray("attachments"));
    }
}
