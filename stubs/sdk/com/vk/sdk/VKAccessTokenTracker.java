/*
 * Stand-in for the VK Android SDK's access-token tracker (VKAccessTokenTracker): the served SDK
 * signs in only through VK, which cannot be reached here. onVKAccessTokenChanged(old, new) is
 * posted to the main looper after a sign-in, and with a null new token when the server rejects the
 * current token.
 */
package com.vk.sdk;

public abstract class VKAccessTokenTracker {
    public abstract void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken);

    /**
     * The SDK's tracker also has stopTracking; here nothing unregisters.
     */
    public void startTracking() {
        VKSdk.track(this);
    }
}
