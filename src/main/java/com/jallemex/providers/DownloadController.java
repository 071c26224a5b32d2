package com.jallemex.providers;

import android.content.ContentResolver;
import android.database.Cursor;

public class DownloadController {
    public DownloadController(ContentResolver resolver, String packageName) {
    }

    public void initialize() {
    }

    public long enqueue(DownloadRequest request) {
        return -1;
    }

    public Cursor query(DownloadQuery query) {
        return null;
    }

    public void pause(long id) {
    }

    public void resume(long id) {
    }

    public void retry(long id) {
    }

    public void remove(long id) {
    }

    public void deleteDownloads(long[] ids) {
    }
}
