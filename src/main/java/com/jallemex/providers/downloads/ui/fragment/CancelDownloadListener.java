/*
 * Dialog button handler that removes one download by id through the owning fragment's
 * removeDownload, which either deletes or removes it depending on its state.
 */
package com.jallemex.providers.downloads.ui.fragment;

import android.content.DialogInterface;

final class CancelDownloadListener
        implements DialogInterface.OnClickListener {

    final DownloadListFragment mOwner;
    final long mDownloadId;

    CancelDownloadListener(DownloadListFragment owner, long id) {
        mOwner = owner;
        mDownloadId = id;
    }

    public void onClick(DialogInterface dialog, int which) {
        mOwner.removeDownload(mDownloadId);
    }
}
