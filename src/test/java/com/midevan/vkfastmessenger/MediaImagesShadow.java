/*
 * Stand-in for the framework's MediaStore.Images.Media.getBitmap in the host (Robolectric), whose own shadow answers
 * a blank 100x100 bitmap for any URI without reading it. As on a device, it opens the URI through the content
 * resolver and decodes the stream: null when the stream holds no picture. Registered for every run of the project
 * in src/test/resources/robolectric.properties.
 */
package com.midevan.vkfastmessenger;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class MediaImagesShadow {

    /**
     * This method must stay static and keep the getBitmap(ContentResolver, Uri) parameters, or
     * Robolectric will not match it to the framework method.
     */
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // try-with-resources closes the stream even if decoding fails. If openInputStream throws,
        // for example for a URI no provider serves, that exception reaches the caller.
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
