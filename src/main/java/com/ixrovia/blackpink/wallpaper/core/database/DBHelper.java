/*
 * Keeps album photos in one SQLite table and reads them back per album. getInstance hands out one
 * shared helper bound to the application context, and onCreate builds the photo table.
 * getAlbumPhotoList returns an album's paths in the order their rows were inserted.
 */
package com.ixrovia.blackpink.wallpaper.core.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrovia.blackpink.wallpaper.core.model.Photo;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "wallpaper.db";
    private static final int DATABASE_VERSION = 1;
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context lives as long as the process, so the shared instance holds
            // no activity.
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // each album's photos, in the order they were added
        db.execSQL("CREATE TABLE photo (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " album TEXT NOT NULL, path TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored photo row before the table is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS photo");
        onCreate(db);
    }

    public ArrayList<Photo> getAlbumPhotoList(String albumName) {
        ArrayList<Photo> photos = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT path FROM photo WHERE album = ? ORDER BY _id", new String[]{albumName})) {
            while (cursor.moveToNext()) {
                photos.add(new Photo(cursor.getString(0)));
            }
        }
        return photos;
    }
}
