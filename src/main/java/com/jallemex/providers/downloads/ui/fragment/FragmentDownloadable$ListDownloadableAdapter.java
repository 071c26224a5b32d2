package com.jallemex.providers.downloads.ui.fragment;

import acr.browser.lightning.download.DownloadItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.suparrow.arrowbrowser.R;

import java.util.List;

/**
 * Lists DownloadItem entries, and each row's button queues that entry.
 */
final class FragmentDownloadable$ListDownloadableAdapter extends ArrayAdapter<DownloadItem> {

    final FragmentDownloadable fragment;
	  final Context context;
	  final int layoutId;
	  final LayoutInflater inflater;
	  final float density;

	public FragmentDownloadable$ListDownloadableAdapter(FragmentDownloadable fragment, Context context, List<DownloadItem> items) {
		super(context, R.layout.list_downloadable_item, items);
	    this.fragment = fragment;

	    this.context = context;
	    this.layoutId = R.layout.list_downloadable_item;
	    this.inflater = LayoutInflater.from(context);
	    this.density = context.getResources().getDisplayMetrics().density;
	}

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {

        	DownloadItem item = getItem(position);

		    FragmentDownloadable$ListDownloadableAdapter$ViewHolder holder;
		      // A new row gets a holder stored as its tag, and a recycled row reuses the tag's
		      // holder.
		      if (convertView == null) {
		        convertView = inflater.inflate(layoutId, null);
		        holder = new FragmentDownloadable$ListDownloadableAdapter$ViewHolder(this, convertView);
		        convertView.setTag(holder);
		      } else {
		        holder = (FragmentDownloadable$ListDownloadableAdapter$ViewHolder)convertView.getTag();
		      }

            // Name
            holder.nameText.setText(item.getName());

            // Url
            holder.urlText.setText(item.getUrl());

            holder.mSizeText.setText(FragmentFileManager.formatFileSize(item.getSize()));

            // A fresh listener on every bind keeps a recycled row's button tied to this position's
            // item.
            holder.downloadButton.setOnClickListener( new DownloadClickListener(this, item) );
		    return convertView;
        }
}
