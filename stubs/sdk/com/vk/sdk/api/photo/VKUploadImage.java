/*
 * Stand-in for the VK Android SDK's image to upload: the served SDK talks only to VK's own servers,
 * which cannot be reached here. Encodes the bitmap at once, because the caller recycles it when the
 * upload ends.
 */
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class VKUploadImage {
    final byte[] jpeg;

    public VKUploadImage(Bitmap bitmap, VKImageParameters parameters) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, parameters.quality, out);
        // The SDK writes the bitmap to a temporary file at upload time instead.
        jpeg = out.toByteArray();
    }
}
