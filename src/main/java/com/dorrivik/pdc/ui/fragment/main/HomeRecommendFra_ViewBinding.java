/*
 * Binds the pager and the no-data image of a HomeRecommendFra layout to the fragment's fields, and
 * clears them on unbind. Both lookups are required and type-checked, so a missing id or a
 * different widget class throws when the constructor runs.
 */
package com.dorrivik.pdc.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.widget.VerticalViewPager;

public class HomeRecommendFra_ViewBinding implements Unbinder {
  private HomeRecommendFra target;

  @UiThread
  public HomeRecommendFra_ViewBinding(HomeRecommendFra target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vvp, "field 'mViewPager'", VerticalViewPager.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRecommendFra target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.ivNoData = null;
  }
}
