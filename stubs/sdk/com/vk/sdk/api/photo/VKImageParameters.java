/*
 * Stand-in for the VK Android SDK's image upload parameters: the served SDK talks only to VK's own
 * servers, which cannot be reached here. Only JPEG at a given quality.
 */
package com.vk.sdk.api.photo;

public class VKImageParameters {
    /** JPEG quality, 0-100. */
    final int quality;

    private VKImageParameters(int quality) {
        this.quality = quality;
    }

    /** JPEG at quality (int) (quality * 100). */
    public static VKImageParameters jpgImage(float quality) {
        return new VKImageParameters((int) (quality * 100));
    }
}
