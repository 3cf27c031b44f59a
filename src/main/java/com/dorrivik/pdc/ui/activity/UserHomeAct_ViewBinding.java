/*
 * Fills the 14 view fields of a UserHomeAct from its layout and clears them again. The constructor
 * finds each view by id under a root view and casts it to the field's declared type. unbind
 * releases the activity and nulls the same fields, and throws if called a second time.
 */
package com.dorrivik.pdc.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.view.SimpleToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserHomeAct_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null to detect a repeat call.
     */
    private UserHomeAct target;

    /**
     * Roots the lookups at the window's decor view, so this only works after setContentView has
     * inflated act_user_home.
     */
    @UiThread
    public UserHomeAct_ViewBinding(UserHomeAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserHomeAct_ViewBinding(UserHomeAct target, View source) {
        this.target = target;

        // Every lookup is required and type-checked. A missing id, or a view of another class,
        // throws at bind time with the quoted field name in the message.
        target.ivAnchorBj = Utils.findRequiredViewAsType(source, R.id.ivAnchorBj, "field 'ivAnchorBj'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", CircleImageView.class);
        target.tvAtten = Utils.findRequiredViewAsType(source, R.id.tvAtten, "field 'tvAtten'", TextView.class);
        target.tvfans = Utils.findRequiredViewAsType(source, R.id.tvfans, "field 'tvfans'", TextView.class);
        target.tvnickname = Utils.findRequiredViewAsType(source, R.id.tvnickname, "field 'tvnickname'", TextView.class);
        target.tvcontent = Utils.findRequiredViewAsType(source, R.id.tvcontent, "field 'tvcontent'", TextView.class);
        target.tvsex = Utils.findRequiredViewAsType(source, R.id.tvsex, "field 'tvsex'", TextView.class);
        target.tvaddress = Utils.findRequiredViewAsType(source, R.id.tvaddress, "field 'tvaddress'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", SimpleToolbar.class);
        target.collapsing = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsing'", CollapsingToolbarLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // The one field whose name differs from its id: R.id.activity_main fills activityMain.
        target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", CoordinatorLayout.class);
        // llFans is bound last although it is declared earlier in the activity; order is
        // irrelevant because each lookup is independent.
        target.llFans = Utils.findRequiredViewAsType(source, R.id.llFans, "field 'llFans'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserHomeAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are nulled so this binding no longer holds the activity; the
        // local copy stays in use below.
        this.target = null;

        // Each view bound above is released here, so the views can be collected even while the
        // activity object stays referenced.
        target.ivAnchorBj = null;
        target.ivIcon = null;
        target.tvAtten = null;
        target.tvfans = null;
        target.tvnickname = null;
        target.tvcontent = null;
        target.tvsex = null;
        target.tvaddress = null;
        target.toolbar = null;
        target.collapsing = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.activityMain = null;
        target.llFans = null;
    }
}
