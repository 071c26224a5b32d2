/*
 * Binds the name text, URL text and download button of one download row into its ViewHolder, and
 * clears them in unbind. ListDownloadableAdapter's ViewHolder calls this through ButterKnife.bind
 * once per inflated row, so recycled rows keep their bound fields.
 */
package acr.browser.lightning.download;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.suparrow.arrowbrowser.R;

public class DownloadProviderActivity$ListDownloadableAdapter$ViewHolder$$ViewBinder implements ViewBinder<DownloadProviderActivity.ListDownloadableAdapter.ViewHolder> {
  @Override public void bind(final ButterKnife.Finder finder, final DownloadProviderActivity.ListDownloadableAdapter.ViewHolder target, Object source) {
    View view;
    // A row layout missing any of these ids fails when the holder is created, not later when a row
    // is filled.
    view = finder.findRequiredView(source, R.id.text_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.text_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.text_url, "field 'urlText'");
    target.urlText = finder.castView(view, R.id.text_url, "field 'urlText'");
    view = finder.findRequiredView(source, R.id.button_download, "field 'downloadButton'");
    target.downloadButton = finder.castView(view, R.id.button_download, "field 'downloadButton'");
  }

  @Override public void unbind(final DownloadProviderActivity.ListDownloadableAdapter.ViewHolder target) {
    target.nameText = null;
    target.urlText = null;
    target.downloadButton = null;
  }
}
