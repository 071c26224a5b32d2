package com.jallemex.providers;

import android.net.Uri;

public class DownloadRequest {
    public DownloadRequest(Uri uri) {
    }

    public DownloadRequest setDestination(String publicDirType, String subPath) {
        return this;
    }

    public DownloadRequest setTitle(String title) {
        return this;
    }

    public DownloadRequest setDescription(String description) {
        return this;
    }
}
