/*
 * Binds rows of a download cursor to download list item views. Column indexes are looked up once
 * in the constructor. newView inflates a DownloadItem row wired to the shared selection. bindView
 * fills that row from the cursor's current position: the title, a progress bar, the size, a status
 * text, the last-modified date or time, and a checkbox taken from the selection.
 */
package com.jallemex.providers.downloads.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.suparrow.arrowbrowser.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DownloadListAdapter extends CursorAdapter {
    /**
     * Kept from construction; updateItemView reads the current row from this cursor, not from
     * bindView's argument, which CursorAdapter positions on the row being bound.
     */
    private Cursor cursor;
    private Context context;
    private DateFormat dateFormat;
    private final int idColumn;
    private final int lastModifiedColumn;
    private final int mediaTypeColumn;
    private Resources resources;
    /**
     * Shared selection state; each created row is given it, and binding reads it to set the
     * checkbox.
     */
    private DownloadSelection selection;
    private final int statusColumn;
    private final int totalSizeColumn;
    private DateFormat timeFormat;
    private final int titleColumn;
    private final int reasonColumn;
    private final int bytesSoFarColumn;

    public DownloadListAdapter(Context context, Cursor cursor, DownloadSelection selection) {
        super(context, cursor);
        this.context = context;
        this.cursor = cursor;
        this.resources = this.context.getResources();
        this.selection = selection;
        // Both formats use the default locale's SHORT style.
        this.dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        this.timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        // getColumnIndexOrThrow throws IllegalArgumentException for an absent column, so a cursor
        // lacking any of these eight columns fails here rather than at bind time.
        this.idColumn = cursor.getColumnIndexOrThrow("_id");
        this.titleColumn = cursor.getColumnIndexOrThrow("title");
        this.statusColumn = cursor.getColumnIndexOrThrow("status");
        this.reasonColumn = cursor.getColumnIndexOrThrow("reason");
        this.totalSizeColumn = cursor.getColumnIndexOrThrow("total_size");
        this.bytesSoFarColumn = cursor.getColumnIndexOrThrow("bytes_so_far");
        this.mediaTypeColumn = cursor.getColumnIndexOrThrow("media_type");
        this.lastModifiedColumn = cursor.getColumnIndexOrThrow("last_modified_timestamp");
    }

    /**
     * The id must exist in the row and be a TextView; findViewById returns null for a missing id,
     * and setText then throws NullPointerException.
     */
    private static void setViewText(View view, int viewId, String text) {
        TextView textView = (TextView) view.findViewById(viewId);
        textView.setText(text);
    }

    /**
     * The layout is inflated without a parent, and its root must be a DownloadItem or the cast
     * throws ClassCastException.
     */
    public final View createItemView() {
        DownloadItem downloadItem = (DownloadItem) LayoutInflater.from(this.context).inflate(R.layout.download_list_item, null);
        downloadItem.setSelection(this.selection);
        return downloadItem;
    }

    /**
     * A view that is not a DownloadItem is left unchanged.
     */
    public final void updateItemView(View view) {
        if (view instanceof DownloadItem) {
            // The id set on the row is also the key looked up in the selection for the checkbox.
            long id = this.cursor.getLong(this.idColumn);
            ((DownloadItem) view).setDownloadId(id);

            String mimeType = this.cursor.getString(this.mediaTypeColumn);
            if (mimeType != null) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.fromParts("file", "", null), mimeType);
                PackageManager packageManager = this.context.getPackageManager();
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            }
            String title = this.cursor.getString(this.titleColumn);
            long totalSize = this.cursor.getLong(this.totalSizeColumn);
            long bytesSoFar = this.cursor.getLong(this.bytesSoFarColumn);
            int status = this.cursor.getInt(this.statusColumn);
            String displayTitle;
            // An empty title falls back to the missing-title string; the title column must be
            // non-null here, because length() on null throws.
            if (title.length() == 0) {
                displayTitle = this.resources.getString(R.string.missing_title);
            } else {
                displayTitle = title;
            }
            setViewText(view, R.id.download_title, displayTitle);

            // an unknown total size (-1) shows no progress
            if (totalSize == -1L) {
                bytesSoFar = 0L;
            }
            // Whole percent, for example 512 of 2048 bytes gives 25. With an unknown size of -1,
            // zero bytes gives 0, and so does an empty file's size of 0.
            long progress = totalSize == 0L ? 0L : bytesSoFar * 100L / totalSize;
            boolean indeterminate;
            // A pending download gets a spinning bar, so its percentage is never applied.
            if (status == DownloadManager.STATUS_PENDING) {
                indeterminate = true;
            } else {
                indeterminate = false;
            }
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.download_progress);

            // Applied on every bind, so a recycled row that last showed a pending download stops
            // spinning.
            progressBar.setIndeterminate(indeterminate);
            if (!indeterminate) {
                // When bytesSoFar is between 0 and totalSize the value is 0 to 100, so the int
                // cast loses nothing.
                progressBar.setProgress((int) progress);
            }
            // finished downloads (failed or successful) hide the progress bar
            if ((status == DownloadManager.STATUS_FAILED) || (status == DownloadManager.STATUS_SUCCESSFUL)) {
                // Each row sets its visibility because recycled rows keep their last state.
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Negative totals such as the unknown -1 leave an empty string, which also overwrites
            // a recycled row's older size.
            String sizeText = "";
            if (totalSize >= 0L)
                sizeText = Formatter.formatFileSize(this.context, totalSize);
            setViewText(view, R.id.size_text, sizeText);

            int statusTextId;
            // Pending and running both read as running. Paused reads as queued when it waits for
            // Wi-Fi and paused otherwise. Any other status throws.
            switch (status) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    statusTextId = R.string.download_running;
                    break;
                case DownloadManager.STATUS_PAUSED:
                    if (this.cursor.getInt(this.reasonColumn) == DownloadManager.PAUSED_QUEUED_FOR_WIFI) {
                        statusTextId = R.string.download_queued;
                    } else {
                        statusTextId = R.string.download_paused;
                    }
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    statusTextId = R.string.download_success;
                    break;
                case DownloadManager.STATUS_FAILED:
                    statusTextId = R.string.download_error;
                    break;
                default:
                    throw new IllegalStateException("Unknown status: " + this.cursor.getInt(this.statusColumn));
            }
            setViewText(view, R.id.status_text, this.resources.getString(statusTextId));

            // The timestamp is read as milliseconds since the epoch, which is what Date expects.
            Date lastModified = new Date(this.cursor.getLong(this.lastModifiedColumn));
            // Starts at the current moment in the default time zone, then is cut back to midnight.
            GregorianCalendar startOfToday = new GregorianCalendar();
            // local midnight today
            startOfToday.set(Calendar.HOUR_OF_DAY, 0);
            startOfToday.set(Calendar.MINUTE, 0);
            startOfToday.set(Calendar.SECOND, 0);
            startOfToday.set(Calendar.MILLISECOND, 0);
            // older entries show the date, today's entries show the time
            String dateText;
            // A download at 23:59 yesterday falls before today's midnight and shows its date; one
            // at 00:00 today does not, so it shows its time.
            if (lastModified.before(startOfToday.getTime()))
                dateText = this.dateFormat.format(lastModified);
            else {
                dateText = this.timeFormat.format(lastModified);
            }
            setViewText(view, R.id.last_modified_date, dateText);

            CheckBox checkBox = (CheckBox) view.findViewById(R.id.download_checkbox);
            // The checkbox is set on every bind, so a recycled row shows this download's
            // selection, not the previous one's.
            boolean selected = this.selection.isSelected(id);
            checkBox.setChecked(selected);
        }
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // The context and cursor arguments are not used; binding relies on the adapter's own
        // fields.
        updateItemView(view);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Rows are always created through createItemView, so each one receives the selection.
        return createItemView();
    }
}
