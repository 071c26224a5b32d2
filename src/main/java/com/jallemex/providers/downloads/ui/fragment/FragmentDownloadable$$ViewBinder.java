/*
 * Links the fragment's status text and list fields to the views with ids text_status and list
 * inside the bound source, and clears both fields on unbind.
 */
package com.jallemex.providers.downloads.ui.fragment;

import butterknife.ButterKnife;

import com.suparrow.arrowbrowser.R;

public class FragmentDownloadable$$ViewBinder
  implements ButterKnife.ViewBinder<FragmentDownloadable>
{
  @Override
  public void bind(ButterKnife.Finder finder, FragmentDownloadable fragment, Object source)
  {
    // findRequiredView fails with the quoted field name when the id is missing; castView casts the
    // view to the field's type.
    fragment.mStatusText = finder.castView(finder.findRequiredView(source, R.id.text_status, "field 'mStatusText'"), R.id.text_status, "field 'mStatusText'");
    fragment.mList = finder.castView(finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
  }

  @Override
  public void unbind(FragmentDownloadable fragment)
  {
    fragment.mStatusText = null;
    fragment.mList = null;
  }
}
