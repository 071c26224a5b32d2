package com.jallemex.providers.downloads.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public class DownloadExpandableAdapter extends DownloadListOwner {
    public DownloadExpandableAdapter(Context context, Cursor cursor, DownloadSelection selection) {
    }

    public void handleChildClick(int groupPosition, int childPosition) {
    }

    @Override public int getGroupCount() { return 0; }
    @Override public int getChildrenCount(int groupPosition) { return 0; }
    @Override public Object getGroup(int groupPosition) { return null; }
    @Override public Object getChild(int groupPosition, int childPosition) { return null; }
    @Override public long getGroupId(int groupPosition) { return groupPosition; }
    @Override public long getChildId(int groupPosition, int childPosition) { return childPosition; }
    @Override public boolean hasStableIds() { return false; }
    @Override public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) { return null; }
    @Override public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) { return null; }
    @Override public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
}
