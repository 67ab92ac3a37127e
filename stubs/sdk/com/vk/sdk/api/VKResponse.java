/*
 * Stand-in for the VK Android SDK's response (VKResponse): the served SDK talks only to VK's own
 * servers, which cannot be reached here. json is the whole body {"response": ...}, parsedModel the
 * parsed model (or null).
 */
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public VKRequest request;
    public JSONObject json;
    public String responseString;
    public Object parsedModel;

    VKResponse(VKRequest request, JSONObject json, String body) {
        this.request = request;
        this.json = json;
        responseString = body;
    }
}
