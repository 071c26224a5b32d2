/*
 * On each data-set change it has the owning download list update its status first and then its
 * data.
 */
package com.jallemex.providers.downloads.ui;

import android.database.DataSetObserver;

final class DownloadListDataObserver extends DataSetObserver {
    DownloadList owner;

    DownloadListDataObserver(DownloadList owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        this.owner.updateStatus();
        this.owner.updateData();
    }
}
