package com.jallemex.providers;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * A file to fetch: its url, the file it lands in, and the title and description shown for it.
 */
public class DownloadRequest {
    final ContentValues values = new ContentValues();

    public DownloadRequest(Uri uri) {
        values.put("uri", uri.toString());
    }

    /** The file is subPath inside the public directory of the given type, which is created if missing. */
    public DownloadRequest setDestination(String publicDirType, String subPath) {
        File dir = Environment.getExternalStoragePublicDirectory(publicDirType);
        dir.mkdirs();
        File file = new File(dir, subPath);
        values.put("destination", file.getPath());
        values.put("local_uri", Uri.fromFile(file).toString());
        return this;
    }

    public DownloadRequest setTitle(String title) {
        values.put("title", title);
        return this;
    }

    public DownloadRequest setDescription(String description) {
        values.put("description", description);
        return this;
    }
}
