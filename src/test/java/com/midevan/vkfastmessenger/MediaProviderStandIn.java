/*
 * Stand-in for the device's media provider (authority "media") in the host (Robolectric), which has none. Android 15
 * asks it to scan the file:// output of a camera intent (Intent.migrateExtraStreamToClipData calls
 * MediaStore.scanFile) before the camera starts. It answers that scan with a content URI for the file, and nothing
 * else. Host registers it.
 */
package com.midevan.vkfastmessenger;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The only meaningful answer this ContentProvider gives is through call. query, getType and insert
 * return null, and delete and update return 0, so any other use of the authority gets nothing
 * back.
 */
public class MediaProviderStandIn extends ContentProvider {
    /**
     * Paths in the order they were first scanned. A path's index plus one is the id in the URI it
     * gets, and this holds for the life of the provider instance.
     */
    private final List<String> scanned = new ArrayList<>();

    /** "scan_file" with the file's path: its content URI, numbered in the order the files were first scanned. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any method other than scan_file gets null, meaning no result.
        if (!"scan_file".equals(method)) {
            return null;
        }
        // A path is added only once, so scanning it again gives the same id. A null arg is stored
        // and numbered like any other path.
        if (!scanned.contains(arg)) {
            scanned.add(arg);
        }
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM,
                ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), scanned.indexOf(arg) + 1));
        return out;
    }

    @Override
    public boolean onCreate() {
        // Returns true to report the provider as loaded. It needs no setup, since its list starts
        // empty.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
