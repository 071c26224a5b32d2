/*
 * Asks its owner to refresh content on every change notification, including the observer's own
 * changes, because deliverSelfNotifications returns true.
 */
package com.jallemex.providers.downloads.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class ContentChangeObserver extends ContentObserver {
    DownloadListOwner owner;

    public ContentChangeObserver(DownloadListOwner owner) {
        super(new Handler());
        this.owner = owner;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        this.owner.refreshContent();
    }
}
