package com.jallemex.providers;

public class DownloadQuery {
    public DownloadQuery orderByTimestamp() {
        return this;
    }

    public DownloadQuery orderBy(String column) {
        return this;
    }

    public DownloadQuery withIds(long[] ids) {
        return this;
    }
}
