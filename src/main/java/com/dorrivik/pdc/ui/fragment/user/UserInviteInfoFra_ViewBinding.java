/*
 * ButterKnife binding for UserInviteInfoFra: the constructor looks up each bound id in the
 * inflated root and assigns the result to the matching fragment field, and unbind sets those
 * fields back to null. A missing view or a view of the wrong type makes the lookup throw, so the
 * layout and the field list must match.
 */
package com.dorrivik.pdc.ui.fragment.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.pdc.R;

public class UserInviteInfoFra_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null here means the bindings are already cleared.
   */
  private UserInviteInfoFra target;

  @UiThread
  public UserInviteInfoFra_ViewBinding(UserInviteInfoFra target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not a TextView; the quoted field name
    // appears in that error message.
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tvInviteCode, "field 'tvInviteCode'", TextView.class);
    target.tvYqgz = Utils.findRequiredViewAsType(source, R.id.tvYqgz, "field 'tvYqgz'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvLjyq = Utils.findRequiredViewAsType(source, R.id.tvLjyq, "field 'tvLjyq'", TextView.class);
    target.tvWdhy = Utils.findRequiredViewAsType(source, R.id.tvWdhy, "field 'tvWdhy'", TextView.class);
    // Kept as a plain View, so no type check is done.
    target.viewWdhy = Utils.findRequiredView(source, R.id.viewWdhy, "field 'viewWdhy'");
    target.tvTgdp = Utils.findRequiredViewAsType(source, R.id.tvTgdp, "field 'tvTgdp'", TextView.class);
    target.viewTgdp = Utils.findRequiredView(source, R.id.viewTgdp, "field 'viewTgdp'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvSeeAll = Utils.findRequiredViewAsType(source, R.id.tvSeeAll, "field 'tvSeeAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInviteInfoFra target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even the field resets below run at most once per binding.
    this.target = null;

    target.tvInviteCode = null;
    target.tvYqgz = null;
    target.tvIncome = null;
    target.tvTotal = null;
    target.tvLjyq = null;
    target.tvWdhy = null;
    target.viewWdhy = null;
    target.tvTgdp = null;
    target.viewTgdp = null;
    target.recyclerView = null;
    target.tvSeeAll = null;
  }
}
