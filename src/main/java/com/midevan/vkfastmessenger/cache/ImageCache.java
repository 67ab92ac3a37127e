/*
 * Bitmap cache keyed by URL, with init to prepare it and clear to reset it.
 */
package com.midevan.vkfastmessenger.cache;

import android.graphics.Bitmap;

public interface ImageCache {
    public void init();
    public Bitmap get(String url);
    public void put(String url, Bitmap bitmap);
    public void clear();
}
