package acr.browser.lightning.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.suparrow.arrowbrowser.R;

import java.util.List;

/**
 * Adapter over DownloadItem rows using list_downloadable_item; each row shows a name and URL with
 * its own download button.
 */
final class DownloadProviderActivity$ListDownloadableAdapter extends ArrayAdapter<DownloadItem> {
	final Context context;

	final DownloadProviderActivity activity;

	final LayoutInflater inflater;

	final float density;

	final int layoutId;

	public DownloadProviderActivity$ListDownloadableAdapter(DownloadProviderActivity activity, Context context, final List<DownloadItem> objects) {
		super(context, R.layout.list_downloadable_item, objects);
		this.activity = activity;
		this.context = context;
		this.layoutId = R.layout.list_downloadable_item;
		this.inflater = LayoutInflater.from(context);
		this.density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
	   final DownloadItem item = this.getItem(position);
	   DownloadProviderActivity$ListDownloadableAdapter$ViewHolder holder;
	   View view;
		// A new row is inflated and tagged with its holder; a recycled row must already carry that
		// tag, or the cast below fails.
		if (convertView == null) {
			view = inflater.inflate(layoutId, null);
			holder = new DownloadProviderActivity$ListDownloadableAdapter$ViewHolder(this, view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (DownloadProviderActivity$ListDownloadableAdapter$ViewHolder) view.getTag();
		}
		
		holder.nameText.setText(item.getName());
		holder.urlText.setText(item.getUrl());
		// Selecting the URL text lets it scroll as a marquee where the layout enables that.
		holder.urlText.setSelected(true);
		
		// The listener is replaced on every bind so a recycled button acts on the current item,
		// not the one it last showed.
		holder.downloadButton.setOnClickListener(new DownloadClickListener(this, item));
		return view;
		
	}

	
}
