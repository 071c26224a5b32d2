/*
 * Fills a row holder's four fields, the name, url and size texts and the download button, from
 * views in the row it is bound to. On unbind it nulls them again, so the holder no longer
 * references those views.
 */
package com.jallemex.providers.downloads.ui.fragment;

import butterknife.ButterKnife;

import com.suparrow.arrowbrowser.R;

public class FragmentDownloadable$ListDownloadableAdapter$ViewHolder$$ViewBinder
  implements ButterKnife.ViewBinder<FragmentDownloadable.ListDownloadableAdapter.ViewHolder>
{
  @Override
  public void bind(ButterKnife.Finder finder, FragmentDownloadable.ListDownloadableAdapter.ViewHolder holder, Object source)
  {
    // Every lookup is required: a row layout missing one of these ids fails at bind time, and the
    // error names that field.
    holder.nameText = finder.castView(finder.findRequiredView(source, R.id.text_name, "field 'nameText'"), R.id.text_name, "field 'nameText'");
    holder.urlText = finder.castView(finder.findRequiredView(source, R.id.text_url, "field 'urlText'"), R.id.text_url, "field 'urlText'");
    holder.mSizeText = finder.castView(finder.findRequiredView(source, R.id.text_size, "field 'mSizeText'"), R.id.text_size, "field 'mSizeText'");
    holder.downloadButton = finder.castView(finder.findRequiredView(source, R.id.button_download, "field 'downloadButton'"), R.id.button_download, "field 'downloadButton'");
  }

  @Override
  public void unbind(FragmentDownloadable.ListDownloadableAdapter.ViewHolder holder)
  {
    holder.nameText = null;
    holder.urlText = null;
    holder.mSizeText = null;
    holder.downloadButton = null;
  }
}
