/*
 * ButterKnife binding for UserSyFra: the constructor finds each bound view in the inflated root by
 * id and stores it in the fragment's field, checking the type, and unbind nulls those fields. A
 * missing or mistyped view makes the lookup throw, so the layout and the field list must match.
 */
package com.dorrivik.pdc.ui.fragment.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.pdc.R;

public class UserSyFra_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings are cleared.
   */
  private UserSyFra target;

  @UiThread
  public UserSyFra_ViewBinding(UserSyFra target, View source) {
    this.target = target;

    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tvTotalMoney, "field 'tvTotalMoney'", TextView.class);
    target.tvYesterdayMoney = Utils.findRequiredViewAsType(source, R.id.tvYesterdayMoney, "field 'tvYesterdayMoney'", TextView.class);
    target.tvTodayMoney = Utils.findRequiredViewAsType(source, R.id.tvTodayMoney, "field 'tvTodayMoney'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvCz = Utils.findRequiredViewAsType(source, R.id.tvCz, "field 'tvCz'", TextView.class);
    target.tvTx = Utils.findRequiredViewAsType(source, R.id.tvTx, "field 'tvTx'", TextView.class);
    // The tab strip and the pager are bound here, before initView connects them through
    // setViewPager.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvSyfx = Utils.findRequiredViewAsType(source, R.id.tvSyfx, "field 'tvSyfx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSyFra target = this.target;
    // Guards against a repeated unbind, which throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these resets the fragment's view fields are null, which is why getList checks getView
    // before writing the texts.
    target.tvTotalMoney = null;
    target.tvYesterdayMoney = null;
    target.tvTodayMoney = null;
    target.tvBalance = null;
    target.tvCz = null;
    target.tvTx = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvSyfx = null;
  }
}
