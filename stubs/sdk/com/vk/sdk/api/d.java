/*
 * Stand-in for the VK Android SDK's request parameters: no registry serves the SDK under the names
 * the app calls. Each non-null value is sent as String.valueOf(value).
 */
package com.vk.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class d extends LinkedHashMap<String, Object> {
    public d() {
    }

    public d(Map<String, ?> from) {
        super(from);
    }
}
