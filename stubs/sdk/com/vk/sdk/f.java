/*
 * Stand-in for the VK Android SDK's access token under the short name the trackers receive: no
 * registry serves the SDK under these names. The only token type the stand-in creates.
 */
package com.vk.sdk;

public class f extends VKAccessToken {
    f(String accessToken, String userId, int expiresIn, long created, String scope) {
        super(accessToken, userId, expiresIn, created, scope);
    }
}
