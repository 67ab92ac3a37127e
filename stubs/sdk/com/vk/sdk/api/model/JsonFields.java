/*
 * Part of the VK Android SDK stand-in (the served SDK talks only to VK's own servers, which cannot
 * be reached here): the read rules the models share.
 */
package com.vk.sdk.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

final class JsonFields {
    private JsonFields() {
    }

    /** The string at key, "" when absent or JSON null. */
    static String str(JSONObject o, String key) {
        return o.isNull(key) ? "" : o.optString(key, "");
    }

    /** A VK 0/1 flag (or JSON true/false). */
    static boolean flag(JSONObject o, String key) {
        Object value = o.opt(key);
        return value instanceof Boolean ? (Boolean) value : o.optInt(key) != 0;
    }

    /** The items of a whole body: response when it is an array, else response.items (or the body's own items). */
    static JSONArray items(JSONObject top) {
        Object response = top.opt("response");
        JSONArray items = response instanceof JSONArray ? (JSONArray) response
                : response instanceof JSONObject ? ((JSONObject) response).optJSONArray("items")
                : top.optJSONArray("items");
        return items == null ? new JSONArray() : items;
    }
}
