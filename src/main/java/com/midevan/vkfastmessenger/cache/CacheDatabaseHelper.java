/*
 * An SQLiteOpenHelper for images.db at schema version 1. onCreate builds the images table the
 * first time the file is opened, and onUpgrade leaves the table untouched.
 */
package com.midevan.vkfastmessenger.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the image index that BitmapDiskCache queries: one row per cached URL; the row id names
 * the JPEG file.
 */
class CacheDatabaseHelper extends SQLiteOpenHelper {
    CacheDatabaseHelper(BitmapDiskCache cache, Context context) {
        super(context, "images.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because the id is AUTOINCREMENT, SQLite never reuses the id of a deleted row, so a new
        // URL never gets an older row's file name.
        db.execSQL("create table images(_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
