/*
 * Stand-in for the VK Android SDK's sign-in callback: no registry serves the SDK under the names
 * the app calls.
 */
package com.vk.sdk;

public interface VKCallback<RESULT> {
    void onResult(RESULT res);

    void onError(com.vk.sdk.api.VKError error);
}
