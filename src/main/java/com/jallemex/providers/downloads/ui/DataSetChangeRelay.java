/*
 * On a data-set change it lets the owner update its data before any registered observer hears of
 * it, so those observers read fresh data.
 */
package com.jallemex.providers.downloads.ui;

import android.database.DataSetObserver;

final class DataSetChangeRelay extends DataSetObserver {
    final DownloadListOwner owner;

    DataSetChangeRelay(DownloadListOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        this.owner.updateData();
        // pass the change on to every registered observer
        for (DataSetObserver observer : this.owner.observers) {
            observer.onChanged();
        }
    }
}
