/*
 * Stand-in for the VK Android SDK's request listener: no registry serves the SDK under the names
 * the app calls. Exactly one of a(l) and a(c) is called per execution.
 */
package com.vk.sdk.api;

public abstract class k {
    /** The request succeeded. */
    public void a(l response) {
    }

    /** The request failed. */
    public void a(c error) {
    }

    /** An attempt failed and will be retried; the stand-in makes one attempt and never calls it. */
    public void a(f request, int attemptNumber, int totalAttempts) {
    }
}
