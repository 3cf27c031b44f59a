/*
 * Binds the views of a HomeMineFra layout to that fragment's fields and later clears them. The
 * constructor looks up each view by its id in the given root view and stores it on the target.
 * unbind() drops the target and sets every one of those fields back to null. Calls must come in
 * order: construct once, then unbind once, because a second unbind throws. Every lookup is
 * required, so the layout must contain each id for binding to succeed.
 */
package com.dorrivik.pdc.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.pdc.R;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomeMineFra_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind. Null afterwards, which is how unbind detects a
   * repeated call.
   */
  private HomeMineFra target;

  @UiThread
  public HomeMineFra_ViewBinding(HomeMineFra target, View source) {
    // The target is stored before any lookup. If a required view is missing and the constructor
    // throws, the fields set up to that point stay on the fragment.
    this.target = target;

    // findRequiredView returns a plain View with no cast, because isNewView is used only as a
    // View. Every other lookup below also checks the view's class. The quoted string names the
    // field in the exception ButterKnife throws when the id is absent.
    target.isNewView = Utils.findRequiredView(source, R.id.isNewView, "field 'isNewView'");
    // findRequiredViewAsType throws if the id is not found under source or if the found view is
    // not of the given class. So a layout change to either the id or the widget type fails here at
    // bind time, not later at first use.
    target.flMessage = Utils.findRequiredViewAsType(source, R.id.flMessage, "field 'flMessage'", FrameLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", CircleImageView.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'llUserInfo'", LinearLayout.class);
    target.llScj = Utils.findRequiredViewAsType(source, R.id.llScj, "field 'llScj'", LinearLayout.class);
    target.llGzdp = Utils.findRequiredViewAsType(source, R.id.llGzdp, "field 'llGzdp'", LinearLayout.class);
    target.llZj = Utils.findRequiredViewAsType(source, R.id.llZj, "field 'llZj'", LinearLayout.class);
    target.llYhq = Utils.findRequiredViewAsType(source, R.id.llYhq, "field 'llYhq'", LinearLayout.class);
    target.llSytg = Utils.findRequiredViewAsType(source, R.id.llSytg, "field 'llSytg'", LinearLayout.class);
    target.tvLsqb = Utils.findRequiredViewAsType(source, R.id.tvLsqb, "field 'tvLsqb'", TextView.class);
    target.llWdgz = Utils.findRequiredViewAsType(source, R.id.llWdgz, "field 'llWdgz'", LinearLayout.class);
    target.tvWdsp = Utils.findRequiredViewAsType(source, R.id.tvWdsp, "field 'tvWdsp'", TextView.class);
    target.llWdsp = Utils.findRequiredViewAsType(source, R.id.llWdsp, "field 'llWdsp'", LinearLayout.class);
    target.tvYqhy = Utils.findRequiredViewAsType(source, R.id.tvYqhy, "field 'tvYqhy'", TextView.class);
    target.llYqhy = Utils.findRequiredViewAsType(source, R.id.llYqhy, "field 'llYqhy'", LinearLayout.class);
    target.tvAllOrder = Utils.findRequiredViewAsType(source, R.id.tvAllOrder, "field 'tvAllOrder'", TextView.class);
    target.tvDfk = Utils.findRequiredViewAsType(source, R.id.tvDfk, "field 'tvDfk'", TextView.class);
    target.tvDfh = Utils.findRequiredViewAsType(source, R.id.tvDfh, "field 'tvDfh'", TextView.class);
    target.tvDsh = Utils.findRequiredViewAsType(source, R.id.tvDsh, "field 'tvDsh'", TextView.class);
    target.tvDpj = Utils.findRequiredViewAsType(source, R.id.tvDpj, "field 'tvDpj'", TextView.class);
    target.tvSh = Utils.findRequiredViewAsType(source, R.id.tvSh, "field 'tvSh'", TextView.class);
    target.ivSck = Utils.findRequiredViewAsType(source, R.id.ivSck, "field 'ivSck'", RoundedImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.tvCollects = Utils.findRequiredViewAsType(source, R.id.tvCollects, "field 'tvCollects'", TextView.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tvFocus, "field 'tvFocus'", TextView.class);
    target.tvLooks = Utils.findRequiredViewAsType(source, R.id.tvLooks, "field 'tvLooks'", TextView.class);
    target.tvCoupons = Utils.findRequiredViewAsType(source, R.id.tvCoupons, "field 'tvCoupons'", TextView.class);
    // The only RecyclerView in the binding. Like the others, it is just looked up here; no adapter
    // or layout manager is set by this class.
    target.rvBottom = Utils.findRequiredViewAsType(source, R.id.rvBottom, "field 'rvBottom'", RecyclerView.class);
    target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tvCount1, "field 'tvCount1'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tvCount2, "field 'tvCount2'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tvCount3, "field 'tvCount3'", TextView.class);
    target.tvCount4 = Utils.findRequiredViewAsType(source, R.id.tvCount4, "field 'tvCount4'", TextView.class);
    target.tvCount5 = Utils.findRequiredViewAsType(source, R.id.tvCount5, "field 'tvCount5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local first lets the field be cleared before the fragment's fields are nulled,
    // so the instance is marked spent even while the rest runs.
    HomeMineFra target = this.target;
    // Guards against a double unbind. After the first call this.target is null, so a second call
    // fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the fragment from holding on to the old view tree once it is
    // unbound. The list matches the constructor one for one; a field added there without a line
    // here would keep its view.
    target.isNewView = null;
    target.flMessage = null;
    target.ivIcon = null;
    target.llUserInfo = null;
    target.llScj = null;
    target.llGzdp = null;
    target.llZj = null;
    target.llYhq = null;
    target.llSytg = null;
    target.tvLsqb = null;
    target.llWdgz = null;
    target.tvWdsp = null;
    target.llWdsp = null;
    target.tvYqhy = null;
    target.llYqhy = null;
    target.tvAllOrder = null;
    target.tvDfk = null;
    target.tvDfh = null;
    target.tvDsh = null;
    target.tvDpj = null;
    target.tvSh = null;
    target.ivSck = null;
    target.tvNickName = null;
    target.tvCollects = null;
    target.tvFocus = null;
    target.tvLooks = null;
    target.tvCoupons = null;
    target.rvBottom = null;
    target.tvCount1 = null;
    target.tvCount2 = null;
    target.tvCount3 = null;
    target.tvCount4 = null;
    target.tvCount5 = null;
  }
}
