package com.jallemex.providers.downloads.ui.fragment;

import android.database.ContentObserver;
import android.os.Handler;

final class DownloadContentObserver extends ContentObserver {

    final DownloadListFragment mOwner;

    public DownloadContentObserver(DownloadListFragment activity) {
        // The Handler binds to the constructing thread's looper, so onChange runs there, here the
        // fragment's thread.
        super(new Handler());
        mOwner = activity;
    }

    public final void onChange(boolean paramBoolean) {
        mOwner.pruneSelection();
    }
}
