/*
 * Shows downloads in a date-grouped expandable list, lets the user tick rows into a selection with
 * a footer action menu, and opens a dialog matched to the download's status when a row is tapped.
 * Both lists read cursors from DownloadController, and column indices are resolved once from the
 * date cursor and reused for every cursor. The small listener and observer classes in this package
 * call back into removeDownload, pruneSelection, updateEmptyState and scheduleExpandFirstGroup,
 * and reach mDownloadController for pause, resume and retry. Observers are attached only between
 * onResume and onPause, and every path depends on onCreateView having queried the cursors first.
 */
package com.jallemex.providers.downloads.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jallemex.providers.DownloadController;
import com.jallemex.providers.DownloadQuery;
import com.jallemex.providers.downloads.ui.DownloadExpandableAdapter;
import com.jallemex.providers.downloads.ui.DownloadListAdapter;
import com.jallemex.providers.downloads.ui.DownloadSelection;
import com.suparrow.arrowbrowser.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Passes itself as the DownloadSelection to both adapters, so row checkboxes read and write
 * mSelectedIds through isSelected and setSelected.
 */
public final class DownloadListFragment extends Fragment implements DialogInterface.OnCancelListener, View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, DownloadSelection {

    /**
     * Package-private so the pause, resume and retry dialog listeners can call the controller
     * directly.
     */
    DownloadController mDownloadController;
    /**
     * Package-private together with mDateOrderedList so ExpandFirstGroupRunnable can inspect
     * groups; it stays null when onCreateView finds no data.
     */
    DownloadExpandableAdapter mDateAdapter;
    ExpandableListView mDateOrderedList;
    private Activity mActivity;
    private View mRootView;
    /**
     * Set only while the queued-for-Wi-Fi dialog is showing, paired with mPendingQueuedId; both
     * are cleared in onCancel.
     */
    private AlertDialog mQueuedDialog;
    /**
     * Selects which list activeListView returns; it starts false, so the date-ordered list is the
     * active one.
     */
    private boolean mSizeOrdered = false;
    private ListView mSizeOrderedList;
    private Cursor mDownloadCursor;
    private Cursor mTotalSizeCursor;
    /**
     * Created eagerly but registered on mDownloadCursor only in onResume and unregistered in
     * onPause.
     */
    private DownloadContentObserver mContentObserver = new DownloadContentObserver(this);
    private DownloadDataSetObserver mDataSetObserver = new DownloadDataSetObserver(this);
    private DownloadListAdapter mSizeAdapter;
    private View mEmptyView;
    /**
     * The ticked download ids. The footer menu is shown exactly while it is non-empty.
     */
    private Set<Long> mSelectedIds = new HashSet<Long>();
    private ViewGroup mSelectionMenu;
    private Button mActionButton;
    private Long mPendingQueuedId = null;
    /**
     * Column indices are read from mDownloadCursor in onCreateView and also applied to
     * mTotalSizeCursor and to the single-row query in updateSelectionMenu, so those cursors must
     * share its column layout.
     */
    private int mStatusColumn;
    private int mIdColumn;
    private int mLocalUriColumn;
    private int mMediaTypeColumn;
    private int mReasonColumn;

    /**
     * Offers two ways out for an unusable download: the negative button removes it through
     * removeDownload, and the positive button asks the controller to retry it.
     */
    private void showUnavailableDialog(long downloadId, String message) {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.dialog_title_not_available)
                .setMessage(message)
                .setNegativeButton(R.string.delete_download, createRemoveListener(downloadId))
                .setPositiveButton(R.string.retry_download, new RetryDownloadListener(this, downloadId)).show();
    }

    /**
     * Reads the cursor's current row, so the caller must position it first; statuses not listed in
     * the switch show nothing.
     */
    private void showActionDialog(Cursor downloadCursor) {
        long id = downloadCursor.getInt(mIdColumn);
        switch (downloadCursor.getInt(mStatusColumn)) {
            case DownloadManager.STATUS_PAUSED:
                // Remembers the id and dialog so that pruneSelection can cancel this dialog once
                // the download stops waiting for Wi-Fi.
                if (isWaitingForNetwork(downloadCursor)) {
                    mPendingQueuedId = id;
                    mQueuedDialog = new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.dialog_title_queued_body)
                            .setMessage(R.string.dialog_queued_body)
                            .setPositiveButton(R.string.keep_queued_download, null)
                            .setNegativeButton(R.string.remove_download, createRemoveListener(id))
                            .setOnCancelListener(this)
                            .show();
                } else {
                    new AlertDialog.Builder(mActivity)
                            .setTitle(R.string.download_queued).setMessage(R.string.dialog_paused_body)
                            .setNegativeButton(R.string.delete_download, createRemoveListener(id))
                            .setPositiveButton(R.string.resume_download, new ResumeDownloadListener(this, id)).show();
                }
                break;
            case DownloadManager.STATUS_PENDING:
            // Pending and running downloads share one dialog offering cancel or pause.
            case DownloadManager.STATUS_RUNNING:

                new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.download_running)
                        .setMessage(R.string.dialog_running_body)
                        .setNegativeButton(R.string.cancel_running_download, createRemoveListener(id))
                        .setPositiveButton(R.string.pause_download, new PauseDownloadListener(this, id)).show();

                break;
            case DownloadManager.STATUS_FAILED:
                String message = null;
                // Maps the failure reason to a message; for example, ERROR_FILE_ALREADY_EXISTS
                // with the file outside external storage falls back to the generic failure text,
                // as does any unlisted reason.
                switch (downloadCursor.getInt(mReasonColumn)) {
                    case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                        if (isOnExternalStorage(downloadCursor)) {
                            message = getString(R.string.dialog_insufficient_space_on_external);
                        } else {
                            message = getString(R.string.dialog_insufficient_space_on_cache);
                        }
                        break;
                    case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                        message = getString(R.string.dialog_media_not_found);
                        break;
                    case DownloadManager.ERROR_CANNOT_RESUME:
                        message = getString(R.string.dialog_cannot_resume);
                        break;
                    case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                        if (isOnExternalStorage(downloadCursor)) {
                            message = getString(R.string.dialog_file_already_exists);
                        } else {
                            message = getString(R.string.dialog_failed_body);
                        }
                        break;
                    default:
                        message = getString(R.string.dialog_failed_body);
                }
                showUnavailableDialog(id, message);
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                Uri localUri = Uri.parse(downloadCursor.getString(mLocalUriColumn));
                try {
                    // Opens and immediately closes the file only to check that it still exists; an
                    // IOException from close is ignored and the viewer is still launched.
                    ParcelFileDescriptor input = mActivity.getContentResolver().openFileDescriptor(localUri, "r");
                    input.close();
                } catch (FileNotFoundException exc) {
                    // The break skips the viewer intent, so a missing file only produces the
                    // unavailable dialog.
                    showUnavailableDialog(downloadCursor.getLong(mIdColumn), getString(R.string.dialog_file_missing_body));
                    break;
                } catch (IOException exc) {
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(localUri, downloadCursor.getString(mMediaTypeColumn));
                // The read grant lets the chosen viewer open the content URI, and the new-task
                // flag is set on the intent.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException exc) {
                    // No installed activity handles this type, so a toast replaces the viewer.
                    Toast.makeText(mActivity, R.string.download_no_application_title, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private DialogInterface.OnClickListener createRemoveListener(long id) {
        return new CancelDownloadListener(this, id);
    }

    final void scheduleExpandFirstGroup() {
        mDateOrderedList.post(new ExpandFirstGroupRunnable(this));
    }

    private boolean isOnExternalStorage(Cursor cursor) {
        String localUriString = cursor.getString(mLocalUriColumn);
        if (localUriString == null) {
            return false;
        }
        Uri localUri = Uri.parse(localUriString);
        if (!localUri.getScheme().equals("file")) {
            return false;
        }
        String path = localUri.getPath();
        String externalRoot = Environment.getExternalStorageDirectory().getPath();
        return path.startsWith(externalRoot);
    }

    /**
     * Finished downloads whose file path lies under the external storage root are deleted through
     * deleteDownloads; every other case, including an id no longer in the cursor, goes to remove.
     */
    void removeDownload(long id) {
        // hasDownloadId leaves mDownloadCursor on the matching row, which the status and URI reads
        // below depend on.
        if (hasDownloadId(id)) {
            int status = mDownloadCursor.getInt(mStatusColumn);
            // Successful and failed both count as complete; for example, a failed download saved
            // under the external root takes the deleteDownloads branch.
            boolean isComplete = status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED;
            String localUriString = mDownloadCursor.getString(mLocalUriColumn);
            boolean isOnSdCard = false;
            if (localUriString != null) {
                String path = Uri.parse(localUriString).getPath();
                String exRoot = Environment.getExternalStorageDirectory().getPath();
                isOnSdCard = path.startsWith(exRoot);
            }
            if (isComplete && isOnSdCard) {
                mDownloadController.deleteDownloads(new long[]{id});
                return;
            }
        }
        mDownloadController.remove(id);
    }

    private boolean isDataReady() {
        return mDownloadCursor != null && mTotalSizeCursor != null;
    }

    private boolean isWaitingForNetwork(Cursor cursor) {
        int reason = cursor.getInt(mReasonColumn);
        return reason == DownloadManager.PAUSED_QUEUED_FOR_WIFI;
    }

    /**
     * Hides both lists first so that at most one of them is visible afterwards; a null or empty
     * cursor shows the empty view instead.
     */
    final void updateEmptyState() {
        mDateOrderedList.setVisibility(View.GONE);
        mSizeOrderedList.setVisibility(View.GONE);

        boolean isCursorEmpty = mDownloadCursor == null || mDownloadCursor.getCount() == 0;
        if (isCursorEmpty) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            activeListView().setVisibility(View.VISIBLE);
            activeListView().invalidateViews();
        }
    }

    /**
     * Linear scan that moves the shared cursor: it stops on the matching row or ends after the
     * last row, which callers rely on or must re-position from.
     */
    private boolean hasDownloadId(long id) {
        for (mDownloadCursor.moveToFirst(); !mDownloadCursor.isAfterLast(); mDownloadCursor.moveToNext()) {
            long thisId = mDownloadCursor.getLong(mIdColumn);
            if (thisId == id) return true;
        }
        return false;
    }

    private ListView activeListView() {
        return mSizeOrdered ? mSizeOrderedList : mDateOrderedList;
    }

    /**
     * The footer label depends on the selection: one selected id uses that download's status,
     * while two or more always read delete.
     */
    private void updateSelectionMenu() {
        boolean shouldBeVisible = !mSelectedIds.isEmpty();
        boolean isVisible = mSelectionMenu.getVisibility() == View.VISIBLE;

        if (shouldBeVisible) {
            int labelId;
            if (mSelectedIds.size() == 1) {
                // Queries the single selected download separately instead of scanning
                // mDownloadCursor, and closes the result in finally.
                DownloadQuery query = new DownloadQuery().withIds(new long[]{mSelectedIds.iterator().next()});
                Cursor c = mDownloadController.query(query);
                try {
                    c.moveToFirst();
                    // Uses the status index resolved from mDownloadCursor, so this query must
                    // return columns in the same layout.
                    int downloadStatus = c.getInt(mStatusColumn);
                    switch (downloadStatus) {
                        case DownloadManager.STATUS_PENDING:
                            labelId = R.string.remove_download;
                            break;
                        case DownloadManager.STATUS_RUNNING:
                        case DownloadManager.STATUS_PAUSED:
                            labelId = R.string.cancel_running_download;
                            break;
                        case DownloadManager.STATUS_FAILED:
                            labelId = R.string.delete_download;
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                        default:
                            labelId = R.string.delete_download;
                            break;
                    }
                } finally {
                    c.close();
                }
            } else {
                labelId = R.string.delete_download;
            }
            mActionButton.setText(labelId);
            // The visibility flag and its animation change only on a real transition, so repeated
            // calls while shown just update the label.
            if (!isVisible) {
                mSelectionMenu.setVisibility(View.VISIBLE);
                mSelectionMenu.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.footer_appear));
            }
        } else {
            if (isVisible) {
                mSelectionMenu.setVisibility(View.GONE);
                mSelectionMenu.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.footer_disappear));
            }
        }
    }

    private void clearSelection() {
        mSelectedIds.clear();
        updateSelectionMenu();
    }

    /**
     * Drops selected ids that no longer exist in the refreshed cursor, then checks whether the
     * queued-for-Wi-Fi dialog still applies.
     */
    final void pruneSelection() {
        Set<Long> allIds = new HashSet<Long>();
        // Walks the whole cursor to collect the current ids, leaving it after the last row.
        for (mDownloadCursor.moveToFirst(); !mDownloadCursor.isAfterLast(); mDownloadCursor.moveToNext()) {
            long id = mDownloadCursor.getLong(mIdColumn);
            allIds.add(id);
        }
        Iterator<Long> iterator = mSelectedIds.iterator();
        while (iterator.hasNext()) {
            Long id = iterator.next();
            if (!allIds.contains(id)) {
                iterator.remove();
            }
        }
        if (mPendingQueuedId != null && hasDownloadId(mPendingQueuedId)) {
            // The dialog is stale once the download is no longer paused or is paused for some
            // other reason than waiting for Wi-Fi.
            boolean dialogShouldBeCancelled = mDownloadCursor.getInt(mStatusColumn) != DownloadManager.STATUS_PAUSED || !isWaitingForNetwork(mDownloadCursor);
            if (dialogShouldBeCancelled) {
                // cancel fires onCancel through the listener set on this dialog, which clears both
                // pending fields.
                mQueuedDialog.cancel();
            }
        }
    }

    @Override
    public final void setSelected(long id, boolean selected) {
        if (selected) {
            mSelectedIds.add(id);
        } else {
            mSelectedIds.remove(id);
        }
        updateSelectionMenu();
    }

    @Override
    public final boolean isSelected(long id) {
        return mSelectedIds.contains(id);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        mPendingQueuedId = null;
        mQueuedDialog = null;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        mDateAdapter.handleChildClick(groupPosition, childPosition);
        showActionDialog(mDownloadCursor);
        return true;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.deselect_all:
                clearSelection();
                break;
            case R.id.selection_delete:
                // Removes each selected download, then clearSelection empties the set and hides
                // the footer.
                for (Iterator<Long> i = mSelectedIds.iterator(); i.hasNext(); ) {
                    long id = i.next();
                    removeDownload(id);
                }
                clearSelection();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        if (null == mActivity) {
            return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null parent, so layout parameters from the container are not applied.
        mRootView = inflater.inflate(R.layout.download_list, null);

        ButterKnife.bind(this, mRootView);
        mDateOrderedList = (ExpandableListView) mRootView.findViewById(R.id.date_ordered_list);
        mDateOrderedList.setOnChildClickListener(this);

        mSizeOrderedList = (ListView) mRootView.findViewById(R.id.size_ordered_list);
        mSizeOrderedList.setOnItemClickListener(this);
        mEmptyView = mRootView.findViewById(R.id.empty);
        mSelectionMenu = (ViewGroup) mRootView.findViewById(R.id.selection_menu);
        mActionButton = (Button) mRootView.findViewById(R.id.selection_delete);
        mActionButton.setOnClickListener(this);
        Button cancelButton = (Button) mRootView.findViewById(R.id.deselect_all);
        cancelButton.setOnClickListener(this);
        mDownloadController = new DownloadController(mActivity.getContentResolver(), mActivity.getPackageName());
        mDownloadController.initialize();
        DownloadQuery baseQuery = new DownloadQuery().orderByTimestamp();
        mDownloadCursor = mDownloadController.query(baseQuery);
        mTotalSizeCursor = mDownloadController.query(baseQuery.orderBy("total_size"));
        // If either query returned null, no adapters or column indices are set up, and
        // updateEmptyState below shows the empty view.
        if (isDataReady()) {
            mActivity.startManagingCursor(mDownloadCursor);
            mActivity.startManagingCursor(mTotalSizeCursor);
            // getColumnIndexOrThrow fails fast if the provider lacks any of these columns.
            mStatusColumn = mDownloadCursor.getColumnIndexOrThrow("status");
            mIdColumn = mDownloadCursor.getColumnIndexOrThrow("_id");
            mLocalUriColumn = mDownloadCursor.getColumnIndexOrThrow("local_uri");
            mMediaTypeColumn = mDownloadCursor.getColumnIndexOrThrow("media_type");
            mReasonColumn = mDownloadCursor.getColumnIndexOrThrow("reason");
            mDateAdapter = new DownloadExpandableAdapter(mActivity, mDownloadCursor, this);
            mDateOrderedList.setAdapter(mDateAdapter);
            mSizeAdapter = new DownloadListAdapter(mActivity, mTotalSizeCursor, this);
            mSizeOrderedList.setAdapter(mSizeAdapter);
            // Posted rather than run directly, so expansion happens after the adapter has been
            // attached and laid out.
            scheduleExpandFirstGroup();
        }

        // Runs whether or not the data is ready, so the empty view appears when the cursors are
        // missing.
        updateEmptyState();

        return mRootView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mTotalSizeCursor.moveToPosition(position);
        showActionDialog(mTotalSizeCursor);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (isDataReady()) {
            mDownloadCursor.unregisterContentObserver(mContentObserver);
            mDownloadCursor.unregisterDataSetObserver(mDataSetObserver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (isDataReady()) {
            mDownloadCursor.registerContentObserver(mContentObserver);
            mDownloadCursor.registerDataSetObserver(mDataSetObserver);
            mDownloadCursor.requery();
            mTotalSizeCursor.requery();
        }
    }
}
