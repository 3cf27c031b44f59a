/*
 * Fills the view fields of a ShopDetailAct from its layout and later clears them again. The
 * constructor looks up each field by resource id under a root view and casts it to the field's
 * declared type. unbind drops the link to the activity and nulls the same 24 fields. Construction
 * must therefore come after the layout is inflated, and unbind may run only once.
 */
package com.dorrivik.pdc.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.view.MyGridView;
import com.dorrivik.pdc.view.MyScrollView;
import com.dorrivik.pdc.view.VpRecyView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShopDetailAct_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind reads a null here as bindings already
     * cleared.
     */
    private ShopDetailAct target;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set or the required lookups fail.
     */
    @UiThread
    public ShopDetailAct_ViewBinding(ShopDetailAct target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required. If an id is absent under source, or the view there is not an
     * instance of the stated class, Utils throws, and the quoted description string names the
     * field in the message. A layout change that drops or retypes one of these views therefore
     * fails here at bind time rather than later when the field is used.
     */
    @UiThread
    public ShopDetailAct_ViewBinding(ShopDetailAct target, View source) {
        this.target = target;

        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", RoundedImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        target.tvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'tvFans'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvDh = Utils.findRequiredViewAsType(source, R.id.tvDh, "field 'tvDh'", TextView.class);
        target.bannerClassify = Utils.findRequiredViewAsType(source, R.id.bannerClassify, "field 'bannerClassify'", BGABanner.class);
        target.ivLeft = Utils.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
        // Custom views such as VpRecyView, MyScrollView and MyGridView are cast straight to their
        // own classes, so the layout must declare instances of exactly these types, not plain
        // RecyclerView or ScrollView.
        target.recyclerViewCoupon = Utils.findRequiredViewAsType(source, R.id.recyclerViewCoupon, "field 'recyclerViewCoupon'", VpRecyView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.ivRight, "field 'ivRight'", ImageView.class);
        target.tvMoreDynamic = Utils.findRequiredViewAsType(source, R.id.tvMoreDynamic, "field 'tvMoreDynamic'", TextView.class);
        target.recyclerViewGoods = Utils.findRequiredViewAsType(source, R.id.recyclerViewGoods, "field 'recyclerViewGoods'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
        target.ivMessage = Utils.findRequiredViewAsType(source, R.id.ivMessage, "field 'ivMessage'", ImageView.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
        target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tvCollect, "field 'tvCollect'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.gvPic = Utils.findRequiredViewAsType(source, R.id.gvPic, "field 'gvPic'", MyGridView.class);
        target.llArticle = Utils.findRequiredViewAsType(source, R.id.llArticle, "field 'llArticle'", LinearLayout.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
        target.llCoupon = Utils.findRequiredViewAsType(source, R.id.llCoupon, "field 'llCoupon'", LinearLayout.class);
        target.llDt = Utils.findRequiredViewAsType(source, R.id.llDt, "field 'llDt'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopDetailAct target = this.target;
        // A second call throws instead of passing silently, because target was nulled by the
        // first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding itself stops referencing the activity; the
        // local copy keeps the activity reachable for the nulling below.
        this.target = null;

        // Nulling every bound view lets the view tree be collected even if the activity object is
        // still referenced elsewhere.
        target.ivLogo = null;
        target.tvTitle = null;
        target.tvScore = null;
        target.tvFans = null;
        target.tvAddress = null;
        target.tvDh = null;
        target.bannerClassify = null;
        target.ivLeft = null;
        target.recyclerViewCoupon = null;
        target.ivRight = null;
        target.tvMoreDynamic = null;
        target.recyclerViewGoods = null;
        target.scrollView = null;
        target.ivBack = null;
        target.tvSearch = null;
        target.ivMessage = null;
        target.llTop = null;
        target.tvCollect = null;
        target.tvContent = null;
        target.gvPic = null;
        target.llArticle = null;
        target.tvShare = null;
        target.llCoupon = null;
        target.llDt = null;
    }
}
