/*
 * Binds the views of DownloadProviderActivity by id and clears them again, following the
 * ButterKnife ViewBinder contract. bind fills each field from the inflated source, and unbind sets
 * the same fields back to null so the activity no longer holds views after teardown.
 */
package acr.browser.lightning.download;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.suparrow.arrowbrowser.R;

public class DownloadProviderActivity$$ViewBinder implements ViewBinder<DownloadProviderActivity> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails at bind time,
   * with an error that uses the field description string. castView then converts the found view to
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final DownloadProviderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.ad_title, "field 'mAdTitleText'");
    target.mAdTitleText = finder.castView(view, R.id.ad_title, "field 'mAdTitleText'");
    view = finder.findRequiredView(source, R.id.ad_body, "field 'mAdBodyText'");
    target.mAdBodyText = finder.castView(view, R.id.ad_body, "field 'mAdBodyText'");
    view = finder.findRequiredView(source, R.id.image_ad, "field 'mAdImage'");
    target.mAdImage = finder.castView(view, R.id.image_ad, "field 'mAdImage'");
    view = finder.findRequiredView(source, R.id.ad_button, "field 'mAdButton'");
    target.mAdButton = finder.castView(view, R.id.ad_button, "field 'mAdButton'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    // No cast here because the field is declared as a plain View.
    target.mAdLayout = view;
  }

  /**
   * The fields nulled here are the same six that bind assigns.
   */
  @Override public void unbind(final DownloadProviderActivity target) {
    target.mList = null;
    target.mAdTitleText = null;
    target.mAdBodyText = null;
    target.mAdImage = null;
    target.mAdButton = null;
    target.mAdLayout = null;
  }
}
