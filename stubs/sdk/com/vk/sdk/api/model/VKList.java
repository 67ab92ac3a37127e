/*
 * Stand-in for the VK Android SDK's list: no registry serves the SDK under the names the app calls.
 * Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKList<T> extends ArrayList<T> {
    /** Positional get. */
    public T a(int index) {
        return get(index);
    }
}
