/*
 * Dialog click handler that pauses the single download id captured at construction through the
 * owner's controller, whatever button was pressed.
 */
package com.jallemex.providers.downloads.ui;

import android.content.DialogInterface;

final class PauseDownloadListener implements DialogInterface.OnClickListener {
    DownloadList owner;
    long downloadId;

    PauseDownloadListener(DownloadList owner, long downloadId) {
        this.owner = owner;
        this.downloadId = downloadId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.controller.pause(this.downloadId);
    }
}
