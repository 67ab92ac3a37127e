/*
 * Stand-in for the VK Android SDK's sign-in callback (VKCallback): the served SDK signs in only
 * through VK, which cannot be reached here.
 */
package com.vk.sdk;

public interface VKCallback<RESULT> {
    void onResult(RESULT res);

    void onError(com.vk.sdk.api.VKError error);
}
