/*
 * Stand-in for the VK Android SDK's message model: no registry serves the SDK under the names the
 * app calls. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKApiMessage {
    /** id */
    public int a;
    /** user_id */
    public int b_3;
    /** date, unix seconds */
    public long c;
    /** read_state */
    public boolean d;
    /** out */
    public boolean e;
    /** title */
    public String f;
    /** body */
    public String g;
    /** attachments, never null */
    public VKAttachments h;
    /** fwd_messages, never null */
    public VKList<VKApiMessage> i = new VKList<VKApiMessage>();

    public VKApiMessage(JSONObject o) {
        a = o.optInt("id");
        b_3 = o.optInt("user_id");
        c = o.optLong("date");
        d = JsonFields.flag(o, "read_state");
        e = JsonFields.flag(o, "out");
        f = JsonFields.str(o, "title");
        g = JsonFields.str(o, "body");
        h = new VKAttachments(o.optJSONArray("attachments"));
        JSONArray forwarded = o.optJSONArray("fwd_messages");
        for (int n = 0; forwarded != null && n < forwarded.length(); n++) {
            if (forwarded.optJSONObject(n) != null) {
                i.add(new VKApiMessage(forwarded.optJSONObject(n)));
            }
        }
    }
}
