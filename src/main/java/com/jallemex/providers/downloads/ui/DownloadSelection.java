package com.jallemex.providers.downloads.ui;

/**
 * Selection state keyed by the download's _id value.
 */
public abstract interface DownloadSelection
{
  public abstract boolean isSelected(long downloadId);

  public abstract void setSelected(long downloadId, boolean selected);
}
