/*
 * Tracks which downloads, keyed by id, are selected in the list.
 */
package com.jallemex.providers.downloads.ui;

public interface DownloadSelection
{
  boolean isSelected(long downloadId);

  void setSelected(long downloadId, boolean selected);
}
