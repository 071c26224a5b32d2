package acr.browser.lightning.download;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.suparrow.arrowbrowser.R;

/**
 * Caches a row's views so getView skips lookups on recycled rows; it is stored as the row view's
 * tag.
 */
class DownloadProviderActivity$ListDownloadableAdapter$ViewHolder {
	@Bind(R.id.text_name)
	TextView nameText;
	
	@Bind(R.id.text_url)
	TextView urlText;

	@Bind(R.id.button_download)
	Button downloadButton;

	final DownloadProviderActivity$ListDownloadableAdapter adapter;

	public DownloadProviderActivity$ListDownloadableAdapter$ViewHolder(DownloadProviderActivity$ListDownloadableAdapter adapter, View view) {
		this.adapter = adapter;
		ButterKnife.bind(this, view);
	}

}
