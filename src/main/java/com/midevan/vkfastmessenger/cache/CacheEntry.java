/*
 * Pairs a database row id with its bitmap, which is null when the image is held only on disk.
 */
package com.midevan.vkfastmessenger.cache;

import android.graphics.Bitmap;

final class CacheEntry {
    int rowId;
    Bitmap bitmap;
}
