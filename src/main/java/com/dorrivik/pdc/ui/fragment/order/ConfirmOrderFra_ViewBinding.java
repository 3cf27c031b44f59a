/*
 * Looks up the eight views used by the order confirmation screen (name, phone and address text,
 * the address row, the list, goods count, order price and submit button) by id and assigns them to
 * the fragment's fields. Each lookup fails if the view is missing or has the wrong type. unbind
 * nulls those fields and the stored target, so the fragment drops its view references once its
 * view is destroyed.
 */
package com.dorrivik.pdc.ui.fragment.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.pdc.R;

public class ConfirmOrderFra_ViewBinding implements Unbinder {
  private ConfirmOrderFra target;

  @UiThread
  public ConfirmOrderFra_ViewBinding(ConfirmOrderFra target, View source) {
    this.target = target;

    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tvUserPhone, "field 'tvUserPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTotalGoods = Utils.findRequiredViewAsType(source, R.id.tvTotalGoods, "field 'tvTotalGoods'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderPrice, "field 'tvOrderPrice'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderFra target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above instead of
    // touching the fragment again.
    this.target = null;

    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.recyclerView = null;
    target.tvTotalGoods = null;
    target.tvOrderPrice = null;
    target.tvSubmit = null;
  }
}
