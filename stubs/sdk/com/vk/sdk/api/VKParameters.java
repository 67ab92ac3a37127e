/*
 * Stand-in for the VK Android SDK's request parameters (VKParameters): the served SDK talks only to
 * VK's own servers, which cannot be reached here. Each non-null value is sent as
 * String.valueOf(value).
 */
package com.vk.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's static from(...) factory is missing.
 */
public class VKParameters extends LinkedHashMap<String, Object> {
    public VKParameters() {
    }

    public VKParameters(Map<String, ?> from) {
        super(from);
    }
}
