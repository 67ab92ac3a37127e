/*
 * Stand-in for the VK Android SDK's error type as the sign-in callback names it: no registry
 * serves the SDK under the names the app calls. Every error the stand-in creates is its subclass c.
 */
package com.vk.sdk.api;

public class VKError {
}
