/*
 * Stand-in for the VK Android SDK's user model: the served SDK talks only to VK's own servers,
 * which cannot be reached here. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class VKApiUserFull {
    public int id;
    public String first_name;
    public String last_name;
    public String photo_50;
    public String photo_100;

    /**
     * The SDK's user model also reads online and online_mobile, which the server sends.
     */
    public VKApiUserFull(JSONObject o) {
        id = o.optInt("id");
        first_name = JsonFields.str(o, "first_name");
        last_name = JsonFields.str(o, "last_name");
        photo_50 = JsonFields.str(o, "photo_50");
        photo_100 = JsonFields.str(o, "photo_100");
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
