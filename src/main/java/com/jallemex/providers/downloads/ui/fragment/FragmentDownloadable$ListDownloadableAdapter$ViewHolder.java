package com.jallemex.providers.downloads.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.suparrow.arrowbrowser.R;

/**
 * Caches the row's views so a recycled row skips repeated lookups.
 */
class FragmentDownloadable$ListDownloadableAdapter$ViewHolder
{
	  @Bind(R.id.text_name) TextView nameText;
	  @Bind(R.id.text_url) TextView urlText;
	  @Bind(R.id.text_size) TextView mSizeText;
	  @Bind(R.id.button_download) Button downloadButton;
	  final FragmentDownloadable$ListDownloadableAdapter adapter;

	  public FragmentDownloadable$ListDownloadableAdapter$ViewHolder(FragmentDownloadable$ListDownloadableAdapter adapter, View view)
	  {
		    this.adapter = adapter;
		    // Binding happens once per inflated row, in this constructor.
		    ButterKnife.bind(this, view);
	  }
}
