/*
 * Stand-in for the VK Android SDK's access-token tracker: no registry serves the SDK under the
 * names the app calls. a(old, new) is posted to the main looper after a sign-in, and with a null
 * new token when the server rejects the current token.
 */
package com.vk.sdk;

public abstract class g {
    public abstract void a(f oldToken, f newToken);

    /** Start tracking. */
    public void b() {
        VKSdk.track(this);
    }
}
