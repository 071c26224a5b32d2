package com.jallemex.providers.downloads.ui.fragment;

import android.content.DialogInterface;

/**
 * Dialog button that pauses one download by id. The button index passed to onClick is ignored.
 */
final class PauseDownloadListener
        implements DialogInterface.OnClickListener {

    final DownloadListFragment mOwner;
    final long mDownloadId;

    PauseDownloadListener(DownloadListFragment activity, long id) {
        mOwner = activity;
        mDownloadId = id;
    }

    public void onClick(DialogInterface dialogInterface, int id) {
        mOwner.mDownloadController.pause(mDownloadId);
    }
}
