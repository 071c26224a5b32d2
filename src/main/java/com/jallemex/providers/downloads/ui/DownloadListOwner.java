package com.jallemex.providers.downloads.ui;

import android.database.DataSetObserver;
import android.widget.BaseExpandableListAdapter;

import java.util.Vector;

public abstract class DownloadListOwner extends BaseExpandableListAdapter {
    Vector<DataSetObserver> observers = new Vector<DataSetObserver>();

    void refreshContent() {
    }

    void updateData() {
    }
}
