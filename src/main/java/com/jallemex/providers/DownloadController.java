/*
 * Makes ContentResolver calls against DownloadProvider.CONTENT_URI. enqueue inserts a pending row,
 * which the provider answers by starting the download service. pause, resume and retry are
 * conditional updates that change a row only when its current status matches. query and
 * deleteDownloads build selections whose ids go in as ? arguments. Only query is limited by
 * package; deletes and status updates match by id alone.
 */
package com.jallemex.providers;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;

import com.jallemex.providers.downloads.DownloadProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues, queries and controls downloads in DownloadProvider; DownloadService does the fetching.
 * Rows carry the package that queued them, and queries cover only that package until
 * initialize() widens them to every download.
 */
public class DownloadController {
    private final ContentResolver resolver;
    private final String packageName;
    /**
     * Starts false; initialize sets it to true, and nothing here sets it back.
     */
    private boolean allPackages;

    public DownloadController(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    public void initialize() {
        allPackages = true;
    }

    public long enqueue(DownloadRequest request) {
        // Works on a copy, so the request's own values are left without package and status.
        ContentValues values = new ContentValues(request.values);
        values.put("package", packageName);
        values.put("status", DownloadManager.STATUS_PENDING);
        // Reads the id from the end of the uri returned by the provider.
        return ContentUris.parseId(resolver.insert(DownloadProvider.CONTENT_URI, values));
    }

    public Cursor query(DownloadQuery query) {
        List<String> args = new ArrayList<String>();
        // "1" is an always-true condition, so " AND ..." can be appended in both cases. For
        // example, package p with ids {4, 9} gives "package = ? AND _id IN (?, ?)" with args [p,
        // 4, 9].
        String where = allPackages ? "1" : "package = ?";
        if (!allPackages) {
            args.add(packageName);
        }
        // Null ids means no id filter.
        if (query.ids != null) {
            where += " AND _id IN (" + placeholders(query.ids, args) + ")";
        }
        // Always descending; with no column set, the order is left to the provider.
        String order = query.orderColumn == null ? null : query.orderColumn + " DESC";
        return resolver.query(DownloadProvider.CONTENT_URI, null, where, args.toArray(new String[0]), order);
    }

    /** Stops a pending or running download; its partial file stays for resume. */
    public void pause(long id) {
        ContentValues values = new ContentValues();
        values.put("status", DownloadManager.STATUS_PAUSED);
        values.put("reason", DownloadManager.PAUSED_UNKNOWN);
        // Changes nothing unless the row is pending or running.
        update(id, values, DownloadManager.STATUS_PENDING, DownloadManager.STATUS_RUNNING);
    }

    /** Queues a paused download again; the service continues from bytes_so_far. */
    public void resume(long id) {
        ContentValues values = new ContentValues();
        values.put("status", DownloadManager.STATUS_PENDING);
        values.put("reason", 0);
        // The helper takes two statuses, so PAUSED is passed twice to allow only that one.
        update(id, values, DownloadManager.STATUS_PAUSED, DownloadManager.STATUS_PAUSED);
    }

    /** Queues a download again from its first byte. */
    public void retry(long id) {
        ContentValues values = new ContentValues();
        values.put("status", DownloadManager.STATUS_PENDING);
        values.put("reason", 0);
        values.put("bytes_so_far", 0);
        values.put("total_size", -1);
        // Applies only to failed or finished rows. _data is left set, so the service treats the
        // existing file as this download's own and rewrites it from byte 0 instead of failing it
        // as a foreign file.
        update(id, values, DownloadManager.STATUS_FAILED, DownloadManager.STATUS_SUCCESSFUL);
    }

    public void remove(long id) {
        // Same path as a bulk delete, with an array of one.
        deleteDownloads(new long[]{id});
    }

    /** Deletes the rows and their files; a running download stops. */
    public void deleteDownloads(long[] ids) {
        List<String> args = new ArrayList<String>();
        String where = "_id IN (" + placeholders(ids, args) + ")";
        resolver.delete(DownloadProvider.CONTENT_URI, where, args.toArray(new String[0]));
    }

    /**
     * Matches at most one row; if the status does not match, the update affects nothing and no
     * error is raised.
     */
    private void update(long id, ContentValues values, int status, int otherStatus) {
        resolver.update(DownloadProvider.CONTENT_URI, values, "_id = ? AND status IN (?, ?)",
                new String[]{String.valueOf(id), String.valueOf(status), String.valueOf(otherStatus)});
    }

    /**
     * Returns one ? per id and appends the ids to args in the same order; for example, {3, 5}
     * gives "?, ?" and adds "3", "5".
     */
    private static String placeholders(long[] ids, List<String> args) {
        StringBuilder marks = new StringBuilder();
        for (long id : ids) {
            marks.append(marks.length() == 0 ? "?" : ", ?");
            args.add(String.valueOf(id));
        }
        return marks.toString();
    }
}
