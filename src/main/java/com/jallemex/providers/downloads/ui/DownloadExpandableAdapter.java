/*
 * Groups a download cursor into expandable date sections. updateData counts rows per DateSorter
 * bin, using each row's last-modified time, and keeps only the non-empty bins as groups, in bin
 * order. Children are not stored: handleChildClick turns a group and child position into a cursor
 * position by adding up the sizes of the earlier groups. That works only while the cursor lists
 * each bin's rows together and in bin order. Child ids and views are read from the row the cursor
 * is left on, and drawing is handed to a DownloadListAdapter over the same cursor.
 */
package com.jallemex.providers.downloads.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DateSorter;
import android.widget.TextView;

/**
 * Downloads grouped by the day range of their last change (today, yesterday, last 7 days, ...).
 * The cursor must come newest first, so each group's rows follow each other in it.
 */
public class DownloadExpandableAdapter extends DownloadListOwner {
    private final Context context;
    private final DownloadListAdapter itemAdapter;
    private final DateSorter dateSorter;
    private final int idColumn;
    private final int dateColumn;
    /** Row count of each DateSorter bin. */
    private int[] binCounts;
    /** The bins that have rows, in order; group n shows bin groupBins[n]. */
    private int[] groupBins;
    private int groupCount;

    public DownloadExpandableAdapter(Context context, Cursor cursor, DownloadSelection selection) {
        super(cursor);
        this.context = context;
        itemAdapter = new DownloadListAdapter(context, cursor, selection);
        dateSorter = new DateSorter(context);
        idColumn = cursor.getColumnIndexOrThrow("_id");
        dateColumn = cursor.getColumnIndexOrThrow("last_modified_timestamp");
        updateData();
    }

    @Override
    void updateData() {
        // Counts are rebuilt from zero on every call, so a requery with fewer rows leaves no stale
        // counts, and an empty cursor gives no groups.
        binCounts = new int[DateSorter.DAY_COUNT];
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            binCounts[dateSorter.getIndex(cursor.getLong(dateColumn))]++;
        }
        // Example: bin counts {2, 0, 3, 0, 1} give groupBins {0, 2, 4} and groupCount 3, so group
        // 1 shows bin 2 with 3 children.
        groupBins = new int[DateSorter.DAY_COUNT];
        groupCount = 0;
        for (int bin = 0; bin < DateSorter.DAY_COUNT; bin++) {
            if (binCounts[bin] > 0) {
                groupBins[groupCount++] = bin;
            }
        }
    }

    /** Leaves the cursor on the row of the given child. */
    public void handleChildClick(int groupPosition, int childPosition) {
        // Example with those counts: group 2, child 0 is cursor position 0 + 2 + 3 = 5.
        int position = childPosition;
        for (int group = 0; group < groupPosition; group++) {
            position += getChildrenCount(group);
        }
        cursor.moveToPosition(position);
    }

    @Override public int getGroupCount() { return groupCount; }
    @Override public int getChildrenCount(int groupPosition) { return binCounts[groupBins[groupPosition]]; }
    @Override public Object getGroup(int groupPosition) { return null; }
    @Override public Object getChild(int groupPosition, int childPosition) { return null; }
    /**
     * The bin index names a day range rather than a list position, so a group keeps its id when an
     * earlier bin empties out, which matches hasStableIds.
     */
    @Override public long getGroupId(int groupPosition) { return groupBins[groupPosition]; }
    @Override public boolean hasStableIds() { return true; }
    @Override public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Moves the shared cursor as a side effect, so no caller may rely on the position it had
        // before.
        handleChildClick(groupPosition, childPosition);
        return cursor.getLong(idColumn);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false));
        view.setText(dateSorter.getLabel(groupBins[groupPosition]));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : itemAdapter.createItemView();
        // The cursor must be on this child's row before updateItemView reads from it.
        handleChildClick(groupPosition, childPosition);
        itemAdapter.updateItemView(view);
        return view;
    }
}
