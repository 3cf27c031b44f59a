package com.dorrivik.pdc.ui.fragment.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.CartListBean;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.ui.fragment.order.ConfirmOrderFra;
import com.dorrivik.pdc.utils.ListUtil;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one sku of the product ("bean") and a quantity, then opens ConfirmOrderFra to buy it now:
 * a bean of one shop holding the one selected item, with tag set and groupId / shareId passed on.
 */
public class GoodsSkuDialog extends DialogFragment {

    private ResultBean bean;
    private String productId, groupId, shareId;
    private DataListBean selectSku;
    private int qty = 1;
    private final List<TextView> skuViews = new ArrayList<>();
    private TextView tvPrice, tvStock, tvSelected, tvQty;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_goods_sku, container, false);
        bean = (ResultBean) getArguments().getSerializable("bean");
        productId = getArguments().getString("productId");
        groupId = getArguments().getString("groupId");
        shareId = getArguments().getString("shareId");

        ImageView ivImg = view.findViewById(R.id.ivImg);
        tvPrice = view.findViewById(R.id.tvPrice);
        tvStock = view.findViewById(R.id.tvStock);
        tvSelected = view.findViewById(R.id.tvSelected);
        tvQty = view.findViewById(R.id.tvQty);
        LinearLayout llSku = view.findViewById(R.id.llSku);

        if (bean != null && !ListUtil.isEmpty(bean.images)) {
            PicassoUtil.setImag(getContext(), bean.images.get(0), ivImg);
        }
        if (bean != null && bean.skuList != null) {
            for (int i = 0; i < bean.skuList.size(); i++) {
                final DataListBean sku = bean.skuList.get(i);
                TextView tv = (TextView) inflater.inflate(R.layout.item_goods_sku, llSku, false);
                tv.setText(sku.skuName);
                tv.setOnClickListener(v -> selectSku(sku, tv));
                skuViews.add(tv);
                llSku.addView(tv);
            }
        }
        showSku();

        view.findViewById(R.id.tvMinus).setOnClickListener(v -> {
            if (qty > 1) {
                qty--;
            }
            tvQty.setText(String.valueOf(qty));
        });
        view.findViewById(R.id.tvAdd).setOnClickListener(v -> {
            if (qty < stock()) {
                qty++;
            } else {
                ToastUtil.show("库存不足");
            }
            tvQty.setText(String.valueOf(qty));
        });
        view.findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvSure).setOnClickListener(v -> buyNow());
        return view;
    }

    private void selectSku(DataListBean sku, TextView tv) {
        selectSku = sku;
        for (TextView skuView : skuViews) {
            skuView.setSelected(skuView == tv);
            skuView.setBackgroundColor(ContextCompat.getColor(requireContext(),
                    skuView == tv ? R.color.shop_sku_selected : R.color.shop_sku_normal));
        }
        if (qty > stock()) {
            qty = Math.max(1, stock());
        }
        showSku();
    }

    private int stock() {
        String stock = selectSku != null ? selectSku.stock : (bean == null ? null : bean.stock);
        try {
            return StringUtil.isEmpty(stock) ? 0 : (int) Double.parseDouble(stock);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showSku() {
        String price = selectSku != null ? selectSku.price : (bean == null ? "" : bean.price);
        tvPrice.setText("¥" + price);
        tvStock.setText("库存：" + stock());
        tvSelected.setText(selectSku != null ? "已选：" + selectSku.skuName : "请选择规格");
        tvQty.setText(String.valueOf(qty));
    }

    private void buyNow() {
        if (bean == null) {
            return;
        }
        if (selectSku == null && !ListUtil.isEmpty(bean.skuList)) {
            ToastUtil.show("请选择规格");
            return;
        }
        if (stock() < qty) {
            ToastUtil.show("库存不足");
            return;
        }
        CartListBean cart = new CartListBean();
        cart.isSelect = true;
        cart.productId = productId;
        cart.shopId = bean.shopId;
        cart.skuId = selectSku != null ? selectSku.skuId : null;
        cart.skuName = selectSku != null ? selectSku.skuName : null;
        cart.price = selectSku != null ? selectSku.price : bean.price;
        cart.qty = String.valueOf(qty);
        cart.title = bean.title;
        cart.image = ListUtil.isEmpty(bean.images) ? null : bean.images.get(0);
        cart.weight = bean.weight;
        cart.firstKg = bean.firstKg;
        cart.firstPrice = bean.firstPrice;
        cart.addKg = bean.addKg;
        cart.addPrice = bean.addPrice;

        DataListBean shop = new DataListBean();
        shop.shopId = bean.shopId;
        shop.shopTitle = bean.shopTitle;
        shop.cartList = new ArrayList<>();
        shop.cartList.add(cart);

        ResultBean order = new ResultBean();
        order.dataList = new ArrayList<>();
        order.dataList.add(shop);

        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", order);
        bundle.putString("tag", "1");
        bundle.putString("type", groupId != null ? "2" : "1");
        if (groupId != null) {
            bundle.putString("groupId", groupId);
        }
        if (shareId != null) {
            bundle.putString("shareId", shareId);
        }
        ActivitySwitcher.startFragment(requireActivity(), ConfirmOrderFra.class, bundle);
        dismiss();
    }
}
