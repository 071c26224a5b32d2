/*
 * Relays content changes on the fragment's download cursor to pruneSelection; the no-argument
 * Handler binds to the constructing thread's looper, so callbacks arrive on that thread.
 */
package com.jallemex.providers.downloads.ui.fragment;

import android.database.ContentObserver;
import android.os.Handler;

final class DownloadContentObserver extends ContentObserver {

    final DownloadListFragment mOwner;

    public DownloadContentObserver(DownloadListFragment owner) {
        super(new Handler());
        mOwner = owner;
    }

    public final void onChange(boolean selfChange) {
        mOwner.pruneSelection();
    }
}
