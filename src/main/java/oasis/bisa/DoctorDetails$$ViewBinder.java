/*
 * Connects the six view fields of DoctorDetails to the views in the source that have the matching
 * ids, and clears them again on unbind. For each field, bind first looks up a required view by id
 * and then casts it to the field's type. The quoted field name is the description ButterKnife
 * reports if the view is missing or has the wrong type.
 */
package oasis.bisa;

import android.view.View;

import butterknife.ButterKnife;

public class DoctorDetails$$ViewBinder<T extends oasis.bisa.DoctorDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * The views must already be in place when this runs. DoctorDetails calls ButterKnife.bind only
   * after setContentView, so each lookup finds its view in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_header_view, "field 'toolbarHeaderView'");
    target.toolbarHeaderView = finder.castView(view, R.id.toolbar_header_view, "field 'toolbarHeaderView'");
    view = finder.findRequiredView(source, R.id.float_header_view, "field 'floatHeaderView'");
    target.floatHeaderView = finder.castView(view, R.id.float_header_view, "field 'floatHeaderView'");
    view = finder.findRequiredView(source, R.id.appbar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.appbar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.about, "field 'about'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
  }

  /**
   * Nulls every bound field so the target stops holding references to its views once unbinding
   * happens.
   */
  @Override public void unbind(T target) {
    target.toolbarHeaderView = null;
    target.floatHeaderView = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.imageView = null;
    target.about = null;
  }
}
