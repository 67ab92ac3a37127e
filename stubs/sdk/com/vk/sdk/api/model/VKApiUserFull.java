/*
 * Stand-in for the VK Android SDK's user model: no registry serves the SDK under the names the app
 * calls. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKApiUserFull {
    /** id */
    public int a;
    /** first_name */
    public String d;
    /** last_name */
    public String e;
    /** photo_50 */
    public String h;
    /** photo_100 */
    public String i;

    public VKApiUserFull(JSONObject o) {
        a = o.optInt("id");
        d = JsonFields.str(o, "first_name");
        e = JsonFields.str(o, "last_name");
        h = JsonFields.str(o, "photo_50");
        i = JsonFields.str(o, "photo_100");
    }

    /** The users of a whole body (users.get array, or users.search / friends.get items). */
    public static VKList<VKApiUserFull> list(JSONObject topLevel) {
        VKList<VKApiUserFull> users = new VKList<VKApiUserFull>();
        JSONArray items = JsonFields.items(topLevel);
        for (int n = 0; n < items.length(); n++) {
            if (items.optJSONObject(n) != null) {
                users.add(new VKApiUserFull(items.optJSONObject(n)));
            }
        }
        return users;
    }
}
