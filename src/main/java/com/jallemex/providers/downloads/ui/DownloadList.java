/*
 * Shows the downloads as an expandable, date-grouped list over one managed cursor, which the
 * adapter, the click handler and removeDownload all read and reposition. A tap moves the cursor to
 * that row through handleChildClick, and the row's status chooses a dialog or a viewer. The
 * activity is also the DownloadSelection behind the rows' checkboxes: ticked ids live in
 * selectedIds, a footer shows while any id is ticked, and refresh drops ids a requery no longer
 * returns. Observers are attached on resume and detached on pause.
 */
package com.jallemex.providers.downloads.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.NativeAd;
import com.jallemex.providers.DownloadController;
import com.jallemex.providers.DownloadQuery;
import com.suparrow.arrowbrowser.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The downloads as a screen: grouped by date, a dialog for the tapped row's status, a footer that
 * deletes the ticked rows, and an ad area.
 */
public class DownloadList extends Activity implements ExpandableListView.OnChildClickListener, View.OnClickListener, DownloadSelection {
    NativeAd nativeAd;
    TextView mAdTitleText;
    TextView mAdBodyText;
    Button mAdButton;
    ImageView mAdImage;
    View mAdLayout;
    DownloadController controller;
    DownloadExpandableAdapter groupAdapter;
    ExpandableListView listView;
    private Cursor cursor;
    private View emptyView;
    private View selectionMenu;
    /**
     * Ids of ticked rows; as a set, ticking the same row twice keeps one entry.
     */
    private Set<Long> selectedIds = new HashSet<Long>();
    private DownloadListContentObserver contentObserver = new DownloadListContentObserver(this);
    private DownloadListDataObserver dataObserver = new DownloadListDataObserver(this);
    private int idColumn;
    private int statusColumn;
    private int localUriColumn;
    private int mediaTypeColumn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        listView = (ExpandableListView) findViewById(R.id.date_ordered_list);
        listView.setOnChildClickListener(this);
        emptyView = findViewById(R.id.empty);
        selectionMenu = findViewById(R.id.selection_menu);
        findViewById(R.id.selection_delete).setOnClickListener(this);
        findViewById(R.id.deselect_all).setOnClickListener(this);
        mAdLayout = findViewById(R.id.ad_layout);
        mAdTitleText = (TextView) findViewById(R.id.ad_title);
        mAdBodyText = (TextView) findViewById(R.id.ad_body);
        mAdButton = (Button) findViewById(R.id.ad_button);
        mAdImage = (ImageView) findViewById(R.id.image_ad);

        controller = new DownloadController(getContentResolver(), getPackageName());
        controller.initialize();
        // The adapter needs rows ordered by time so that each day range is contiguous in the
        // cursor.
        cursor = controller.query(new DownloadQuery().orderByTimestamp());
        // Hands the cursor's deactivate, requery and close to the activity's lifecycle.
        startManagingCursor(cursor);
        // Column indexes are looked up once; getColumnIndexOrThrow fails here, at creation, if the
        // store lacks a column, rather than later at a click.
        idColumn = cursor.getColumnIndexOrThrow("_id");
        statusColumn = cursor.getColumnIndexOrThrow("status");
        localUriColumn = cursor.getColumnIndexOrThrow("local_uri");
        mediaTypeColumn = cursor.getColumnIndexOrThrow("media_type");
        // Passing this activity as the selection lets each row's checkbox reach setSelected.
        groupAdapter = new DownloadExpandableAdapter(this, cursor, this);
        listView.setAdapter(groupAdapter);
        // Shows the empty view or the list straight away, before any change notification arrives.
        updateStatus();
        updateData();

        nativeAd = new NativeAd(this, "YOUR_FB_PLACEMENT_ID");
        nativeAd.setAdListener(new AdLoadListener(this));
        nativeAd.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered before the requery, so changes made while paused reach the observers.
        cursor.registerContentObserver(contentObserver);
        cursor.registerDataSetObserver(dataObserver);
        cursor.requery();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cursor.unregisterContentObserver(contentObserver);
        cursor.unregisterDataSetObserver(dataObserver);
    }

    /** Drops the ticks of downloads that are no longer in the store. */
    void refresh() {
        Set<Long> ids = new HashSet<Long>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ids.add(cursor.getLong(idColumn));
        }
        // Example: ticks {3, 7}, with ids {3, 5} now in the store, leave {3}; if none remain, the
        // footer hides.
        selectedIds.retainAll(ids);
        updateSelectionMenu();
    }

    /** Shows the list, or the empty view when there are no downloads. */
    void updateStatus() {
        boolean empty = cursor.getCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    void updateData() {
        // Posted, so it runs on the main thread after the current pass rather than inside it.
        listView.post(new ExpandFirstGroup(this));
    }

    /**
     * Finished downloads on external storage are deleted with their file; any other download,
     * including an id no longer in the cursor, is removed.
     */
    static void removeDownload(DownloadList list, long id) {
        Cursor cursor = list.cursor;
        // Scans the shared cursor for the id, which leaves the cursor moved for any other reader.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (cursor.getLong(list.idColumn) == id) {
                int status = cursor.getInt(list.statusColumn);
                String localUri = cursor.getString(list.localUriColumn);
                // Only a successful or failed download whose local file lies under the external
                // storage root goes through deleteDownloads, and the return keeps it from also
                // reaching remove.
                if ((status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED)
                        && localUri != null
                        && Uri.parse(localUri).getPath().startsWith(Environment.getExternalStorageDirectory().getPath())) {
                    list.controller.deleteDownloads(new long[]{id});
                    return;
                }
                // A matching row that fails the test ends the scan and falls through to remove.
                break;
            }
        }
        // Also reached when the id is not in the cursor at all.
        list.controller.remove(id);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long rowId) {
        // Puts the cursor on the tapped row so that the reads below come from it.
        groupAdapter.handleChildClick(groupPosition, childPosition);
        long id = cursor.getLong(idColumn);
        // Any status besides these five cases does nothing, yet the click is still reported as
        // handled.
        switch (cursor.getInt(statusColumn)) {
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.download_running)
                        .setMessage(R.string.dialog_running_body)
                        .setNegativeButton(R.string.cancel_running_download, new RemoveDownloadListener(this, id))
                        .setPositiveButton(R.string.pause_download, new PauseDownloadListener(this, id)).show();
                break;
            case DownloadManager.STATUS_PAUSED:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.download_queued)
                        .setMessage(R.string.dialog_paused_body)
                        .setNegativeButton(R.string.remove_download, new RemoveDownloadListener(this, id))
                        .setPositiveButton(R.string.resume_download, new ResumeDownloadListener(this, id)).show();
                break;
            case DownloadManager.STATUS_FAILED:
                showUnavailableDialog(id, R.string.dialog_failed_body);
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                Uri localUri = Uri.parse(cursor.getString(localUriColumn));
                try {
                    // Opening the file checks that it still exists before a viewer is started.
                    ParcelFileDescriptor input = getContentResolver().openFileDescriptor(localUri, "r");
                    // Only the file's existence matters, so the descriptor is closed at once.
                    input.close();
                } catch (FileNotFoundException exc) {
                    showUnavailableDialog(id, R.string.dialog_file_missing_body);
                    // Leaves the switch, so no viewer is started for a missing file.
                    break;
                } catch (IOException exc) {
                }
                // An IOException from close is ignored, and the viewer is still started.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(localUri, cursor.getString(mediaTypeColumn));
                // The read grant lets the viewer open the uri without holding its own permission.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException exc) {
                    Toast.makeText(this, R.string.download_no_application_title, Toast.LENGTH_LONG).show();
                }
                break;
        }
        // Returning true tells the ExpandableListView the click was handled.
        return true;
    }

    private void showUnavailableDialog(long id, int messageId) {
        // Both the failed case and the missing-file case offer only deletion.
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_not_available)
                .setMessage(messageId)
                .setNegativeButton(R.string.delete_download, new DeleteDownloadListener(this, id)).show();
    }

    @Override
    public boolean isSelected(long id) {
        return selectedIds.contains(id);
    }

    @Override
    public void setSelected(long id, boolean selected) {
        // Adding an id that is already there or removing one that is absent changes nothing, but
        // the footer is rechecked either way.
        if (selected) {
            selectedIds.add(id);
        } else {
            selectedIds.remove(id);
        }
        updateSelectionMenu();
    }

    /** Shows the footer while some row is ticked, animating only when that changes. */
    private void updateSelectionMenu() {
        int visibility = selectedIds.isEmpty() ? View.GONE : View.VISIBLE;
        // Checking the current visibility keeps repeated ticks from replaying the animation; the
        // animation itself is chosen from the new state.
        if (selectionMenu.getVisibility() != visibility) {
            selectionMenu.setVisibility(visibility);
            selectionMenu.startAnimation(AnimationUtils.loadAnimation(this,
                    selectedIds.isEmpty() ? R.anim.footer_disappear : R.anim.footer_appear));
        }
    }

    @Override
    public void onClick(View view) {
        // Any other click, such as deselect_all, only clears the ticks.
        if (view.getId() == R.id.selection_delete) {
            // Removal is requested for every ticked id before the set is cleared below.
            for (long id : selectedIds) {
                removeDownload(this, id);
            }
        }
        selectedIds.clear();
        updateSelectionMenu();
    }
}
