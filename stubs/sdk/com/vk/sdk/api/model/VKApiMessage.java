/*
 * Stand-in for the VK Android SDK's message model: the served SDK talks only to VK's own servers,
 * which cannot be reached here. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKApiMessage {
    public int id;
    public int user_id;
    /** date, unix seconds */
    public long date;
    public boolean read_state;
    public boolean out;
    public String title;
    public String body;
    /** attachments, never null */
    public VKAttachments attachments;
    /** fwd_messages, never null */
    public VKList<VKApiMessage> fwd_messages = new VKList<VKApiMessage>();

    /**
     * Unlike the SDK's VKApiMessage, the emoji and deleted flags are not read.
     */
    public VKApiMessage(JSONObject o) {
        id = o.optInt("id");
        user_id = o.optInt("user_id");
        date = o.optLong("date");
        read_state = JsonFields.flag(o, "read_state");
        out = JsonFields.flag(o, "out");
        title = JsonFields.str(o, "title");
        body = JsonFields.str(o, "body");
        attachments = new VKAttachments(o.optJSONArray("attachments"));
        JSONArray forwarded = o.optJSONArray("fwd_messages");
        for (int n = 0; forwarded != null && n < forwarded.length(); n++) {
            if (forwarded.optJSONObject(n) != null) {
                fwd_messages.add(new VKApiMessage(forwarded.optJSONObject(n)));
            }
        }
    }
}
