/*
 * Stand-in for the VK Android SDK's response parser: no registry serves the SDK under the names
 * the app calls. a(json) gets the whole body {"response": ...} on the worker thread.
 */
package com.vk.sdk.api;

import org.json.JSONObject;

public abstract class e {
    public abstract Object a(JSONObject json);
}
