/*
 * Dialog button handler that asks the owning fragment's DownloadController to retry the failed
 * download whose id it was created with.
 */
package com.jallemex.providers.downloads.ui.fragment;

import android.content.DialogInterface;

final class RetryDownloadListener
        implements DialogInterface.OnClickListener {

    final DownloadListFragment mOwner;
    final long mDownloadId;

    RetryDownloadListener(DownloadListFragment owner, long id) {
        mOwner = owner;
        mDownloadId = id;
    }

    public void onClick(DialogInterface dialog, int which) {
        mOwner.mDownloadController.retry(mDownloadId);
    }
}
