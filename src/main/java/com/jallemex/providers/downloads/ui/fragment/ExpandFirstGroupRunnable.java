/*
 * Expands the first date group only when the adapter has groups and none is already expanded,
 * leaving any expansion the user made untouched.
 */
package com.jallemex.providers.downloads.ui.fragment;

final class ExpandFirstGroupRunnable
        implements Runnable {

    final DownloadListFragment mOwner;

    ExpandFirstGroupRunnable(DownloadListFragment owner) {
        mOwner = owner;
    }

    public final void run() {
        if (mOwner.mDateAdapter.getGroupCount() != 0) {
            for (int i = 0; i < mOwner.mDateAdapter.getGroupCount(); i++) {
                if (mOwner.mDateOrderedList.isGroupExpanded(i)) {
                    return;
                }
            }
            mOwner.mDateOrderedList.expandGroup(0);
        }
    }
}
