/*
 * Stand-in for the VK Android SDK's access token (VKAccessToken): the served SDK signs in only
 * through VK, which cannot be reached here. Plain token data.
 */
package com.vk.sdk;

/**
 * Unlike the SDK class, fields aren't public and no methods exist.
 */
public class VKAccessToken {
    final String accessToken;
    final String userId;
    /** Seconds, 0 = never expires. */
    final int expiresIn;
    /** Milliseconds since the epoch. */
    final long created;
    final String scope;

    VKAccessToken(String accessToken, String userId, int expiresIn, long created, String scope) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.expiresIn = expiresIn;
        this.created = created;
        this.scope = scope == null ? "" : scope;
    }
}
