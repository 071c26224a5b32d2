/*
 * Calls the owning download list's refresh on every content change, delivered through a Handler
 * bound to the constructing thread's looper.
 */
package com.jallemex.providers.downloads.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class DownloadListContentObserver extends ContentObserver {
    DownloadList owner;

    public DownloadListContentObserver(DownloadList owner) {
        super(new Handler());
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.owner.refresh();
    }
}
