/*
 * Dialog click handler that passes its owner and captured download id to
 * DownloadList.removeDownload, whichever button fired.
 */
package com.jallemex.providers.downloads.ui;

import android.content.DialogInterface;

final class RemoveDownloadListener implements DialogInterface.OnClickListener {
    DownloadList owner;
    long downloadId;

    RemoveDownloadListener(DownloadList owner, long downloadId) {
        this.owner = owner;
        this.downloadId = downloadId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadList.removeDownload(this.owner, this.downloadId);
    }
}
