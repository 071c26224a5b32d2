package com.jallemex.providers.downloads.ui.fragment;

import android.database.DataSetObserver;

/**
 * On each data set change, refreshes the visible list or empty view and re-checks first-group
 * expansion.
 */
final class DownloadDataSetObserver extends DataSetObserver {
    final DownloadListFragment mOwner;

    DownloadDataSetObserver(DownloadListFragment owner) {
        mOwner = owner;
    }

    public final void onChanged() {
        mOwner.updateEmptyState();
        mOwner.scheduleExpandFirstGroup();
    }
}
