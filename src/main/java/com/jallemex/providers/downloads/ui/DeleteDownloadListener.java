/*
 * Dialog click handler that deletes the single download id captured at construction through the
 * owner's controller, whichever button fired it.
 */
package com.jallemex.providers.downloads.ui;

import android.content.DialogInterface;

final class DeleteDownloadListener implements DialogInterface.OnClickListener {
    DownloadList owner;
    long downloadId;

    DeleteDownloadListener(DownloadList owner, long downloadId) {
        this.owner = owner;
        this.downloadId = downloadId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.controller.deleteDownloads(new long[]{this.downloadId});
    }
}
