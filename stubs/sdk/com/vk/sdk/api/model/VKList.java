/*
 * Stand-in for the VK Android SDK's list: the served SDK talks only to VK's own servers, which
 * cannot be reached here. Filled from the VK JSON object; strings are "" when absent or null.
 */
package com.vk.sdk.api.model;

import java.util.ArrayList;

/**
 * Keeps no count, unlike the SDK's VKList.
 */
public class VKList<T> extends ArrayList<T> {
}
