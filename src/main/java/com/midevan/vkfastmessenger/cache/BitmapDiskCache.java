/*
 * Caches bitmaps by URL in two layers. On disk, JPEG files are named after SQLite row ids in the
 * app's files directory; in memory, a map keeps decoded bitmaps up to a quarter of the heap limit.
 * The images table records each URL with its in-memory byte size. init prunes rows whose file is
 * gone and rebuilds the map, smallest images first. get returns the held bitmap or decodes the
 * file again, and put writes the row, then the file, then the map entry.
 */
package com.midevan.vkfastmessenger.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.midevan.vkfastmessenger.VKFMApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BitmapDiskCache implements ImageCache{

    /**
     * Maps each URL to its entry; an entry with a null bitmap is stored on disk but did not fit
     * the memory budget.
     */
    private volatile Map<String, CacheEntry> entries = Collections.synchronizedMap(new HashMap<String, CacheEntry>());
    /**
     * Bytes of the bitmaps held in entries, counted with getBitmapSize and kept at or under
     * maxBytes.
     */
    private long usedBytes;
    private long maxBytes;
    private SQLiteDatabase database;

    /**
     * readLock serializes decoding in get, and writeLock serializes put; neither lock guards the
     * other's work.
     */
    private final Object readLock = new Object();
    private final Object writeLock = new Object();

    private final Context context;

    public BitmapDiskCache() {
        this.context = VKFMApplication.getInstance();
        database = new CacheDatabaseHelper(this, context).getWritableDatabase();
    }



    /**
     * Picks the most precise size call the platform offers; on the oldest path, a bitmap with 400
     * row bytes and 100 rows counts as 40000 bytes.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = bitmap.getAllocationByteCount();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            result = bitmap.getByteCount();
        } else {
            result = bitmap.getRowBytes() * bitmap.getHeight();
        }

        return result;
    }

    /**
     * Row 7 maps to the files directory plus 7.jpg, so each row id names exactly one file.
     */
    private String imagePath(int rowId) {
        return getCacheDir() + rowId + ".jpg";
    }

    /**
     * Returns the row id for url, or 0 when no row matches, because reading an empty cursor throws
     * and the exception is swallowed.
     */
    private int findIdByUrl(String url) {
        int result = 0;
        Cursor cursor = database.rawQuery("select _id from images where url = ?", new String[]{url});
        cursor.moveToFirst();
        try {
            result = cursor.getInt(0);
        } catch (CursorIndexOutOfBoundsException e) {
            // no row for this url
        }
        cursor.close();

        return result;
    }

    /**
     * Ids of rows whose file is missing are joined into a string such as 3,7, and the trailing
     * comma is cut before a single delete runs.
     */
    private void removeMissingFiles() {
        StringBuilder obsoleteIds = new StringBuilder();
        final Cursor cursor = database.rawQuery("select _id from images", null);

        if (cursor.moveToFirst()) {
            do {
                final int rowId = cursor.getInt(0);
                try {
                    final File file = new File(imagePath(rowId));
                    if (!file.exists()) {
                        obsoleteIds.append(rowId);
                        obsoleteIds.append(",");
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (!obsoleteIds.toString().isEmpty()) {
            obsoleteIds.deleteCharAt(obsoleteIds.length() - 1);
            database.execSQL("delete from images where _id in (" + obsoleteIds.toString() + ")");
        }
    }

    private boolean isCached(String url) {
        boolean result = false;
        final int id = findIdByUrl(url);
        // Relies on SQLite row ids being positive, so a 0 from findIdByUrl means the URL is
        // absent.
        if (id > 0) {
            result = true;
        }
        return result;
    }

    private String getCacheDir() {
        return context.getFilesDir().toString() + "/";
    }

    private void loadIndex() {
        //Load index
        final Cursor cursor = database.rawQuery("select _id, url from images order by size", null);
        if (cursor.moveToFirst()) {
            do {
                final int rowId = cursor.getInt(0);
                final String url = cursor.getString(1);
                final CacheEntry entry = new CacheEntry();
                entry.rowId = rowId;

                final File file = new File(imagePath(rowId));
                if (file.exists()) {
                    try {
                        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // A file that does not decode, such as an empty one, keeps no bitmap
                        final int size = bitmap == null ? 0 : getBitmapSize(bitmap);

                        if (bitmap != null && usedBytes + size <= maxBytes) {
                            entry.bitmap = bitmap;
                            usedBytes += size;
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                entries.put(url, entry);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    @Override
    public Bitmap get(String url) {
        Bitmap result;
        if (entries.get(url) == null) {
            result = null;
        } else {
            final int rowId = entries.get(url).rowId;
            result = entries.get(url).bitmap;
            // A bitmap over the budget is decoded from its file on each call and never stored back
            // in the map.
            if (result == null && rowId > 0) {
                try {
                    final File file = new File(imagePath(rowId));
                    synchronized (readLock) {
                        if (file.exists()) result = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    result = null;
                }
            }
        }
        return result;
    }

    @Override
    public void init() {
        usedBytes = 0;
        // A quarter of the heap limit, so a 256 MB limit gives a 64 MB maxBytes.
        maxBytes = Math.round(Runtime.getRuntime().maxMemory() * 0.25);

        // Pruning first means loadIndex only builds entries for rows that still have a file.
        removeMissingFiles();
        loadIndex();
    }

    @Override
    public void put(String url, Bitmap bitmap) {
        // Checks both the map and the database under the lock, so each URL is inserted at most once.
        synchronized (writeLock) {
            if (entries.get(url) == null && !isCached(url)) {
                FileOutputStream out = null;
                try {
                    final int size = getBitmapSize(bitmap);
                    String[] bindArgs = {url, String.valueOf(size)};
                    // The row is inserted first because its generated id names the file, and
                    // last_insert_rowid reads that id on the same connection.
                    database.execSQL("insert into images(url,size) values (?,?)", bindArgs);
                    Cursor cursor = database.rawQuery("select last_insert_rowid()", null);
                    cursor.moveToFirst();
                    int rowId = cursor.getInt(0);
                    final String imagePath = imagePath(rowId);
                    cursor.close();
                    out = new FileOutputStream(imagePath);
                    // Saved as JPEG at quality 50, so a later decode yields a lossy copy, while
                    // the size column keeps the in-memory size.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

                    CacheEntry entry = new CacheEntry();
                    entry.rowId = rowId;
                    // Before init runs, maxBytes is zero, so a bitmap of nonzero size is written
                    // to disk but not held in memory.
                    if (usedBytes + size <= maxBytes) {
                        entry.bitmap = bitmap;
                        usedBytes += size;
                    }
                    entries.put(url, entry);

                } catch (Exception e) {
                    e.printStackTrace();
                    // A row whose file was not written goes, so the URL can be stored again
                    database.execSQL("delete from images where url = ?", new String[]{url});
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void clear() {
        // Only the in-memory map is reset; rows and files remain, so get returns null until init
        // reloads them, and put skips URLs already in the database.
        entries.clear();
        usedBytes = 0;
    }

}
