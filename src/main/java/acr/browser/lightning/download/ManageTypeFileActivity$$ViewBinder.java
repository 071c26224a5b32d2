/*
 * Binds ManageTypeFileActivity's GridView from the platform android.R.id.list id rather than an
 * app id, and nulls the field on unbind.
 */
package acr.browser.lightning.download;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.ViewBinder;

public class ManageTypeFileActivity$$ViewBinder implements ViewBinder<ManageTypeFileActivity> {
  @Override public void bind(final ButterKnife.Finder finder, final ManageTypeFileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mGridView'");
    target.mGridView = finder.castView(view, android.R.id.list, "field 'mGridView'");
  }

  @Override public void unbind(final ManageTypeFileActivity target) {
    target.mGridView = null;
  }
}
