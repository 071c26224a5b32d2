package com.jallemex.providers.downloads.ui;

import android.database.DataSetObserver;

import java.util.Vector;

/**
 * Refreshes the owner's data, then fans the change out to the owner's own observers.
 */
final class DataSetChangeRelay extends DataSetObserver {
    final DownloadListOwner owner;

    private DataSetChangeRelay(DownloadListOwner owner) {
        super();
        this.owner = owner;
    }

    DataSetChangeRelay(DownloadListOwner owner, byte unused) {
        this(owner);
    }

    @Override
    public final void onChanged() {
        // Runs before forwarding, so the observers below see refreshed data.
        this.owner.updateData();
        // pass the change on to every registered observer
        for (DataSetObserver observer : (Vector<DataSetObserver>) this.owner.observers) {
            observer.onChanged();
        }
    }
}
