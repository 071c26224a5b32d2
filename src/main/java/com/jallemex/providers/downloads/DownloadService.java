/*
 * Each start command queues a pass on a single-thread executor. A pass claims pending rows oldest
 * _id first, moving each from pending to running with a conditional update, and fetches it until a
 * query finds none. stopSelf(startId) then ends the service only if no newer start has arrived.
 * Progress and outcome writes match only a row that is still running, so a pause or delete makes
 * them match nothing and the worker stops. On failure the partial file is deleted only if the row
 * is still running, so a paused row keeps its bytes for resume.
 */
package com.jallemex.providers.downloads;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches pending downloads one at a time on a worker thread; a notification shows while one runs.
 * The worker checks its row as it records progress, and every STALL_MS while the server sends
 * nothing, so a pause or a removal stops it (a connection cannot be cut from another thread on
 * every platform).
 */
public class DownloadService extends Service {
    /** The read timeout: a longer wait for the response headers fails the download. */
    private static final int STALL_MS = 5000;
    /**
     * With one thread, downloads run strictly one after another; extra start commands queue passes
     * that find nothing left and return.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                fetchPending();
                stopSelf(startId);
            }
        });
        // If the process is killed the service is not restarted; the next write that sets a row to
        // pending starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Accepts no new passes, but lets the running and queued ones finish.
        worker.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void fetchPending() {
        // The same argument array is used both to select pending rows and to claim one.
        String[] pending = {String.valueOf(DownloadManager.STATUS_PENDING)};
        while (true) {
            Cursor row = getContentResolver().query(DownloadProvider.CONTENT_URI,
                    new String[]{"_id", "uri", "title", "destination", "bytes_so_far", "_data"}, "status = ?", pending, "_id");
            if (!row.moveToFirst()) {
                row.close();
                return;
            }
            long id = row.getLong(0);
            String url = row.getString(1);
            String title = row.getString(2);
            File file = new File(row.getString(3));
            long start = row.getLong(4);
            // A file that this download has not written yet is someone else's.
            boolean foreign = row.isNull(5) && file.exists();
            row.close();
            ContentValues values = new ContentValues();
            values.put("status", DownloadManager.STATUS_RUNNING);
            // Claiming fails when the row was paused or deleted since the query; the loop then
            // queries again.
            if (getContentResolver().update(DownloadProvider.CONTENT_URI, values, "_id = ? AND status = ?",
                    new String[]{String.valueOf(id), pending[0]}) == 0) {
                continue;
            }
            if (foreign) {
                // The row ends failed and its _data stays null, so deleting the row later leaves
                // the other file alone.
                finish(id, DownloadManager.STATUS_FAILED, DownloadManager.ERROR_FILE_ALREADY_EXISTS, values);
            } else {
                fetch(id, url, title, file, start);
            }
        }
    }

    /** Writes the url's body into file from byte start on, then records how it ended. */
    private void fetch(long id, String url, String title, File file, long start) {
        NotificationManager notifications = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        ContentValues values = new ContentValues();
        // Every exit before the success lines records a failure; an HTTP error also replaces the
        // reason below.
        int status = DownloadManager.STATUS_FAILED;
        int reason = DownloadManager.ERROR_UNKNOWN;
        long done = start;
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(STALL_MS);
            if (start > 0) {
                // For example, start 1000 sends "bytes=1000-".
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                // The reason holds the HTTP code itself, for example 404.
                reason = code;
                throw new IOException("HTTP " + code);
            }
            // A server that ignored the range sends the whole body, so writing restarts at byte 0.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            String length = connection.getHeaderField("Content-Length");
            // For example, a 206 from start 1000 with Content-Length 500 gives a total of 1500; a
            // 200 gives the length alone.
            long total = length == null ? -1 : done + Long.parseLong(length);
            // From this write on, deleting the row also deletes the file.
            values.put("_data", file.getPath());
            values.put("total_size", total);
            values.put("media_type", connection.getContentType());
            // A pause or delete that arrived before the first byte stops the download here.
            if (!running(id, values)) {
                throw new IOException("stopped");
            }
            out = new RandomAccessFile(file, "rw");
            // Truncates anything past the resume point, such as bytes written after the last
            // recorded progress, so the file matches bytes_so_far before appending. With done 0,
            // it empties the file.
            out.setLength(done);
            out.seek(done);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            long shown = 0;
            while (true) {
                int n;
                try {
                    n = in.read(buffer);
                } catch (SocketTimeoutException e) {
                    // A read timeout becomes a zero-byte read, so the status check below still
                    // runs while the server is silent.
                    n = 0;
                }
                if (n == -1) {
                    break;
                }
                out.write(buffer, 0, n);
                done += n;
                // Progress is written on the first chunk (shown starts at 0), then at most every
                // 500 ms, and on every stall; each write also checks whether the row is still
                // running.
                if (n == 0 || System.currentTimeMillis() - shown > 500) {
                    shown = System.currentTimeMillis();
                    values.put("bytes_so_far", done);
                    if (!running(id, values)) {
                        throw new IOException("stopped");
                    }
                    // The row id, cast to int, is the notification id, so the cancel below removes
                    // exactly this notification.
                    notifications.notify((int) id, notification(title, done, total));
                }
            }
            // On success the recorded size is the bytes actually written, replacing the header
            // estimate or -1.
            values.put("total_size", done);
            status = DownloadManager.STATUS_SUCCESSFUL;
            reason = 0;
        } catch (IOException e) {
            // Only a row that is still running had a real failure; a paused row keeps its file,
            // and a deleted row is handled after the final write.
            if (status(id) == DownloadManager.STATUS_RUNNING) {
                file.delete();
                values.putNull("_data");
            }
        } finally {
            // Runs for every outcome, so no ongoing notification is left behind.
            notifications.cancel((int) id);
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // nothing was left to write
            }
        }
        values.put("bytes_so_far", done);
        // The final write fails if the row was paused or removed meanwhile. If the row is gone,
        // the provider has already deleted the file, but the worker may have kept writing to it,
        // so what remains is deleted here.
        if (!finish(id, status, reason, values) && status(id) == -1) {
            file.delete();
        }
    }

    private Notification notification(String title, long done, long total) {
        // Tapping the notification sends this broadcast to this package only.
        Intent click = new Intent("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED").setPackage(getPackageName());
        // For example, done 250 of total 1000 shows 25 percent; a total of 0 or -1 shows an
        // indeterminate bar.
        return new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setOngoing(true)
                .setProgress(100, total > 0 ? (int) (done * 100 / total) : 0, total <= 0)
                .setContentIntent(PendingIntent.getBroadcast(this, 0, click, 0))
                .getNotification();
    }

    /** Records the end of a running download; false when it was paused or removed meanwhile. */
    private boolean finish(long id, int status, int reason, ContentValues values) {
        // Status and reason go into the same values, so the final write also carries _data,
        // total_size and bytes_so_far.
        values.put("status", status);
        values.put("reason", reason);
        return running(id, values);
    }

    /**
     * True only when exactly one row was still running. Each call both records the values and
     * checks for a pause or delete.
     */
    private boolean running(long id, ContentValues values) {
        return getContentResolver().update(DownloadProvider.CONTENT_URI, values, "_id = ? AND status = ?",
                new String[]{String.valueOf(id), String.valueOf(DownloadManager.STATUS_RUNNING)}) == 1;
    }

    /** The row's status, or -1 when the row is gone. */
    private int status(long id) {
        Cursor row = getContentResolver().query(DownloadProvider.CONTENT_URI, new String[]{"status"}, "_id = ?",
                new String[]{String.valueOf(id)}, null);
        int status = row.moveToFirst() ? row.getInt(0) : -1;
        row.close();
        return status;
    }
}
