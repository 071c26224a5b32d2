package com.jallemex.providers.downloads.ui;

import android.database.Cursor;
import android.database.DataSetObserver;
import android.widget.BaseExpandableListAdapter;

import java.util.Vector;

/**
 * Base of an expandable adapter over a cursor: a change in the store requeries the cursor, and
 * each new result rebuilds the groups before the adapter's own observers hear of it.
 */
public abstract class DownloadListOwner extends BaseExpandableListAdapter {
    Vector<DataSetObserver> observers = new Vector<DataSetObserver>();
    final Cursor cursor;

    DownloadListOwner(Cursor cursor) {
        this.cursor = cursor;
        cursor.registerContentObserver(new ContentChangeObserver(this));
        cursor.registerDataSetObserver(new DataSetChangeRelay(this));
    }

    void refreshContent() {
        cursor.requery();
    }

    abstract void updateData();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
