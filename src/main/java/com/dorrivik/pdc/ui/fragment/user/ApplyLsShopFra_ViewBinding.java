/*
 * Butterknife binding for ApplyLsShopFra. The constructor looks up seventeen views in the given
 * source view and stores them in the fragment's fields, and unbind clears them again. Each lookup
 * is required, so a missing id or a view of another type fails at bind time with a message naming
 * the field. unbind may run only once; a second call throws.
 */
package com.dorrivik.pdc.ui.fragment.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.view.FeedBackGridView;

public class ApplyLsShopFra_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, which is how a repeated unbind is detected.
   */
  private ApplyLsShopFra target;

  /**
   * Must run on the UI thread after the fragment's layout exists, since source must already hold
   * every bound id.
   */
  @UiThread
  public ApplyLsShopFra_ViewBinding(ApplyLsShopFra target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view is not of the declared type.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.ivCardZ = Utils.findRequiredViewAsType(source, R.id.ivCardZ, "field 'ivCardZ'", ImageView.class);
    target.ivCardF = Utils.findRequiredViewAsType(source, R.id.ivCardF, "field 'ivCardF'", ImageView.class);
    target.ivCardSc = Utils.findRequiredViewAsType(source, R.id.ivCardSc, "field 'ivCardSc'", ImageView.class);
    target.ivLicense = Utils.findRequiredViewAsType(source, R.id.ivLicense, "field 'ivLicense'", ImageView.class);
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.etInviteCode, "field 'etInviteCode'", EditText.class);
    target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", CheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.gvImage, "field 'gvImage'", FeedBackGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyLsShopFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views, so the old view tree is
    // not kept beyond the fragment's view lifetime.
    target.ivLogo = null;
    target.etTitle = null;
    target.tvCategory = null;
    target.etUserName = null;
    target.tvCity = null;
    target.etAddress = null;
    target.etPhone = null;
    target.ivCardZ = null;
    target.ivCardF = null;
    target.ivCardSc = null;
    target.ivLicense = null;
    target.etInviteCode = null;
    target.cb = null;
    target.tvAgreement = null;
    target.tvSubmit = null;
    target.tvName = null;
    target.gvImage = null;
  }
}
