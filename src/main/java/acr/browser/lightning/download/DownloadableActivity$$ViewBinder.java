/*
 * Binds the tab strip, pager, native-ad views and free-space widgets of DownloadableActivity by
 * id, and clears them on unbind. bind must run after the layout is set, because every lookup is
 * required and the fields are used straight after in onCreate.
 */
package acr.browser.lightning.download;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

import com.suparrow.arrowbrowser.R;

public class DownloadableActivity$$ViewBinder implements ViewBinder<DownloadableActivity> {
  /**
   * Each field gets the view found for its id, cast to the field's declared type. A missing id
   * makes bind fail with an error that names the field from the description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final DownloadableActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ad_title, "field 'mAdTitleText'");
    target.mAdTitleText = finder.castView(view, R.id.ad_title, "field 'mAdTitleText'");
    view = finder.findRequiredView(source, R.id.ad_body, "field 'mAdBodyText'");
    target.mAdBodyText = finder.castView(view, R.id.ad_body, "field 'mAdBodyText'");
    view = finder.findRequiredView(source, R.id.image_ad, "field 'mAdImage'");
    target.mAdImage = finder.castView(view, R.id.image_ad, "field 'mAdImage'");
    view = finder.findRequiredView(source, R.id.ad_button, "field 'mAdButton'");
    target.mAdButton = finder.castView(view, R.id.ad_button, "field 'mAdButton'");
    view = finder.findRequiredView(source, R.id.ad_layout, "field 'mAdLayout'");
    // The ad container is kept as a plain View, so no cast is needed.
    target.mAdLayout = view;
    // The free-space progress bar and text are bound last. DownloadableActivity fills them from
    // StatFs right after binding.
    view = finder.findRequiredView(source, R.id.progress_free_space, "field 'mFreeSpaceProgress'");
    target.mFreeSpaceProgress = finder.castView(view, R.id.progress_free_space, "field 'mFreeSpaceProgress'");
    view = finder.findRequiredView(source, R.id.text_free_space, "field 'mFreeSpaceText'");
    target.mFreeSpaceText = finder.castView(view, R.id.text_free_space, "field 'mFreeSpaceText'");
  }

  /**
   * Nulls all nine fields that bind assigns, so the activity keeps no references to the views.
   */
  @Override public void unbind(final DownloadableActivity target) {
    target.mTabs = null;
    target.mViewPager = null;
    target.mAdTitleText = null;
    target.mAdBodyText = null;
    target.mAdImage = null;
    target.mAdButton = null;
    target.mAdLayout = null;
    target.mFreeSpaceProgress = null;
    target.mFreeSpaceText = null;
  }
}
