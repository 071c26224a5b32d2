/*
 * Serves one SQLite table through a ContentProvider that ignores the Uri of each call and applies
 * the caller's selection directly to that table. insert and update stamp last_modified_timestamp.
 * changed() then notifies observers of CONTENT_URI and, when the written values set status to
 * pending, starts DownloadService. delete first reads the matching rows' _data paths and removes
 * those files, then deletes the rows.
 */
package com.jallemex.providers.downloads;

import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;

/**
 * The store of downloads: one SQLite table behind CONTENT_URI. Every change notifies the cursors it
 * returned, and a row that becomes pending wakes DownloadService. Deleting a row deletes the file
 * the service wrote for it (_data).
 */
public class DownloadProvider extends ContentProvider {
    /**
     * Every cursor is registered against this uri, so observers of it see each insert, update and
     * delete.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.suparrow.arrowbrowser.downloads/downloads");
    private static final String TABLE = "downloads";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Version 1 with an empty onUpgrade, so the schema is only ever built by onCreate.
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Defaults: empty title, reason 0, total_size -1 for unknown and bytes_so_far 0;
                // _data stays null until the service starts writing a file.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
                        + " title TEXT DEFAULT '', description TEXT, destination TEXT, package TEXT, status INTEGER,"
                        + " reason INTEGER DEFAULT 0, total_size INTEGER DEFAULT -1, bytes_so_far INTEGER DEFAULT 0,"
                        + " media_type TEXT, local_uri TEXT, _data TEXT, last_modified_timestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Lets the cursor's observers re-query when changed() notifies this uri.
        cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("last_modified_timestamp", System.currentTimeMillis());
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        // enqueue inserts with pending status, so this is where a new download wakes the service.
        changed(values);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reads the paths with the same selection before the rows are gone, since afterwards there
        // is nothing left to find them by.
        Cursor files = query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        while (files.moveToNext()) {
            // A null _data means the service never wrote a file for the row.
            if (!files.isNull(0)) {
                new File(files.getString(0)).delete();
            }
        }
        files.close();
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        // Passing no values means a delete never starts the service.
        changed(null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        values.put("last_modified_timestamp", System.currentTimeMillis());
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        // A conditional update that matched nothing neither notifies observers nor starts the
        // service.
        if (count > 0) {
            changed(values);
        }
        return count;
    }

    private void changed(ContentValues values) {
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        // getAsInteger returns null when status is absent, so comparing from the constant side
        // avoids unboxing a null. resume and retry set pending, so they also start the service.
        if (values != null && Integer.valueOf(DownloadManager.STATUS_PENDING).equals(values.getAsInteger("status"))) {
            getContext().startService(new Intent(getContext(), DownloadService.class));
        }
    }
}
