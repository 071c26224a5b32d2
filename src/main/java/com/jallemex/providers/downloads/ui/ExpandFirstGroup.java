/*
 * Works on the owner's groupAdapter and listView, which must both be set before it runs; an empty
 * adapter is skipped because group 0 would not exist.
 */
package com.jallemex.providers.downloads.ui;

final class ExpandFirstGroup implements Runnable {
    DownloadList owner;

    ExpandFirstGroup(DownloadList owner) {
        this.owner = owner;
    }

    // expands the first group unless some group is already expanded
    @Override
    public final void run() {
        if (this.owner.groupAdapter.getGroupCount() != 0) {
            for (int i = 0; i < this.owner.groupAdapter.getGroupCount(); i++)
                if (this.owner.listView.isGroupExpanded(i))
                    return;
            this.owner.listView.expandGroup(0);
        }
    }
}
