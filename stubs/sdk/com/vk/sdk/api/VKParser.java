/*
 * Stand-in for the VK Android SDK's response parser (VKParser): the served SDK talks only to VK's
 * own servers, which cannot be reached here. createModel(json) gets the whole body
 * {"response": ...} on the worker thread.
 */
package com.vk.sdk.api;

import org.json.JSONObject;

public abstract class VKParser {
    public abstract Object createModel(JSONObject json);
}
