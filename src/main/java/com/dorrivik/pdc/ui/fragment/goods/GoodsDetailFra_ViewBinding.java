/*
 * Binds GoodsDetailFra's view fields to views under a given root, and releases them again. The
 * constructor looks up each id with findRequiredViewAsType, which throws if the view is missing or
 * of another type, and stores it in the matching field. unbind nulls the same fields and forgets
 * the target. The two lists must stay in step: a field that is bound but not cleared keeps its
 * view alive after unbind.
 */
package com.dorrivik.pdc.ui.fragment.goods;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ymex.widget.banner.Banner;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.view.MyScrollView;
import com.dorrivik.pdc.view.NoScrollWebView;
import com.makeramen.roundedimageview.RoundedImageView;

public class GoodsDetailFra_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private GoodsDetailFra target;

  /**
   * Must run on the main thread, with source being an inflated root that holds every id bound
   * below.
   */
  @UiThread
  public GoodsDetailFra_ViewBinding(GoodsDetailFra target, View source) {
    this.target = target;

    // The description string names the field, so the exception for a missing or wrongly typed view
    // points at it.
    target.llCommonInfo = Utils.findRequiredViewAsType(source, R.id.llCommonInfo, "field 'llCommonInfo'", LinearLayout.class);
    target.llCommonBuy = Utils.findRequiredViewAsType(source, R.id.llCommonBuy, "field 'llCommonBuy'", LinearLayout.class);
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.llGroup, "field 'llGroup'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvGg = Utils.findRequiredViewAsType(source, R.id.tvGg, "field 'tvGg'", TextView.class);
    target.tvCs = Utils.findRequiredViewAsType(source, R.id.tvCs, "field 'tvCs'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.llCollect, "field 'llCollect'", LinearLayout.class);
    // Must be the Banner widget from cn.ymex in the layout.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
    target.tvSales = Utils.findRequiredViewAsType(source, R.id.tvSales, "field 'tvSales'", TextView.class);
    target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rvGoods, "field 'rvGoods'", RecyclerView.class);
    target.tvShopTitle = Utils.findRequiredViewAsType(source, R.id.tvShopTitle, "field 'tvShopTitle'", TextView.class);
    // ivShopLogo must be a RoundedImageView in the layout, not a plain ImageView.
    target.ivShopLogo = Utils.findRequiredViewAsType(source, R.id.ivShopLogo, "field 'ivShopLogo'", RoundedImageView.class);
    target.tvGoShop = Utils.findRequiredViewAsType(source, R.id.tvGoShop, "field 'tvGoShop'", TextView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'tvStock'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tvFans, "field 'tvFans'", TextView.class);
    target.llLq = Utils.findRequiredViewAsType(source, R.id.llLq, "field 'llLq'", LinearLayout.class);
    // webView must be the app's NoScrollWebView, not a plain WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", NoScrollWebView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tvComments, "field 'tvComments'", TextView.class);
    target.tvMoreEval = Utils.findRequiredViewAsType(source, R.id.tvMoreEval, "field 'tvMoreEval'", TextView.class);
    target.tvTotalGroupUser = Utils.findRequiredViewAsType(source, R.id.tvTotalGroupUser, "field 'tvTotalGroupUser'", TextView.class);
    target.tvMoreUser = Utils.findRequiredViewAsType(source, R.id.tvMoreUser, "field 'tvMoreUser'", TextView.class);
    target.llEvaluate = Utils.findRequiredViewAsType(source, R.id.llEvaluate, "field 'llEvaluate'", LinearLayout.class);
    target.llGroupUser = Utils.findRequiredViewAsType(source, R.id.llGroupUser, "field 'llGroupUser'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvLxkf = Utils.findRequiredViewAsType(source, R.id.tvLxkf, "field 'tvLxkf'", TextView.class);
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tvShop, "field 'tvShop'", TextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detailLayout, "field 'detailLayout'", FrameLayout.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tvFreight, "field 'tvFreight'", TextView.class);
    target.tvAddShopCar = Utils.findRequiredViewAsType(source, R.id.tvAddShopCar, "field 'tvAddShopCar'", TextView.class);
    target.tvBuyCommon = Utils.findRequiredViewAsType(source, R.id.tvBuyCommon, "field 'tvBuyCommon'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    // scrollView must be the app's MyScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyScrollView.class);
    // evaluateView is taken as a plain View, so only its presence is checked, not its type.
    target.evaluateView = Utils.findRequiredView(source, R.id.evaluateView, "field 'evaluateView'");
    // Adding a new field needs a lookup here and a matching null in unbind.
    target.gvMoq = Utils.findRequiredViewAsType(source, R.id.gvMoq, "field 'gvMoq'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is reset.
    GoodsDetailFra target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the throw above.
    this.target = null;

    // Dropping each reference stops the fragment from holding on to the old view tree.
    target.llCommonInfo = null;
    target.llCommonBuy = null;
    target.llGroup = null;
    target.ivBack = null;
    target.tvGg = null;
    target.tvCs = null;
    target.ivShare = null;
    target.ivCollect = null;
    target.llCollect = null;
    target.banner = null;
    target.tvPrice = null;
    target.tvOldPrice = null;
    target.tvSales = null;
    target.rvGoods = null;
    target.tvShopTitle = null;
    target.ivShopLogo = null;
    target.tvGoShop = null;
    target.tvStock = null;
    target.tvScore = null;
    target.tvFans = null;
    target.llLq = null;
    target.webView = null;
    target.tvComments = null;
    target.tvMoreEval = null;
    target.tvTotalGroupUser = null;
    target.tvMoreUser = null;
    target.llEvaluate = null;
    target.llGroupUser = null;
    target.tvTitle = null;
    target.tvLxkf = null;
    target.tvShop = null;
    target.detailLayout = null;
    target.tvFreight = null;
    target.tvAddShopCar = null;
    target.tvBuyCommon = null;
    target.tvBuy = null;
    target.scrollView = null;
    target.evaluateView = null;
    target.gvMoq = null;
  }
}
