package com.jallemex.providers;

/**
 * Which downloads DownloadController.query returns and in what order. The order is read when a
 * query runs, so changing it afterwards leaves cursors already returned as they were.
 */
public class DownloadQuery {
    long[] ids;
    String orderColumn;

    /** Newest first. */
    public DownloadQuery orderByTimestamp() {
        return orderBy("last_modified_timestamp");
    }

    /** Largest value of the column first. */
    public DownloadQuery orderBy(String column) {
        orderColumn = column;
        return this;
    }

    public DownloadQuery withIds(long[] ids) {
        this.ids = ids;
        return this;
    }
}
