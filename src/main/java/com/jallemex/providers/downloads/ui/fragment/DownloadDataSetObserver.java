package com.jallemex.providers.downloads.ui.fragment;

import android.database.DataSetObserver;

/**
 * On each data set change, refreshes the visible list or empty view and re-checks first-group
 * expansion. The byte argument is ignored.
 */
final class DownloadDataSetObserver extends DataSetObserver {
    final DownloadListFragment mOwner;

    private DownloadDataSetObserver(DownloadListFragment activity) {
        mOwner = activity;
    }

    DownloadDataSetObserver(DownloadListFragment paramDownloadListActivity, byte paramByte) {
        this(paramDownloadListActivity);
    }

    public final void onChanged() {
        mOwner.updateEmptyState();
        mOwner.scheduleExpandFirstGroup();
    }
}
