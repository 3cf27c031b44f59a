/*
 * Looks up the RecyclerView and the confirm TextView by id in the inflated layout and assigns them
 * to the fragment's fields, failing if a view is missing or has the wrong type.
 */
package com.dorrivik.pdc.ui.fragment.order;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.pdc.R;

public class CancelOrderFra_ViewBinding implements Unbinder {
  private CancelOrderFra target;

  @UiThread
  public CancelOrderFra_ViewBinding(CancelOrderFra target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelOrderFra target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvConfirm = null;
  }
}
