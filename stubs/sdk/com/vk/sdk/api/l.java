/*
 * Stand-in for the VK Android SDK's response: no registry serves the SDK under the names the app
 * calls. b is the whole body {"response": ...}, d the parsed model (or null).
 */
package com.vk.sdk.api;

import org.json.JSONObject;

public class l {
    public f a;
    public JSONObject b;
    public String c;
    public Object d;

    l(f request, JSONObject json, String body) {
        a = request;
        b = json;
        c = body;
    }
}
