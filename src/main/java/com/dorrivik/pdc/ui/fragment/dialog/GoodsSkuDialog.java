/*
 * Bottom dialog where the user picks one sku of a product and a quantity, then buys at once.
 * onCreateView builds one tappable tile per sku and wires the minus, plus and confirm buttons.
 * Every change goes through showSku, which redraws the price and count from selectSku and qty.
 * buyNow wraps the choice in one cart item inside one shop inside a ResultBean. It then opens
 * ConfirmOrderFra with it, passing on groupId and shareId from this dialog's arguments.
 */
package com.dorrivik.pdc.ui.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.CartListBean;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.ui.fragment.order.ConfirmOrderFra;
import com.dorrivik.pdc.utils.ListUtil;
import com.dorrivik.pdc.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Picks one sku of the product ("bean") and a quantity, then opens ConfirmOrderFra to buy it now:
 * a bean of one shop holding the one selected item, with tag set and groupId / shareId passed on.
 */
public class GoodsSkuDialog extends BottomDialogFra {

    private ResultBean bean;
    /**
     * Null until a sku tile is tapped; buyNow refuses to go on while it is null.
     */
    private DataListBean selectSku;
    /**
     * The minus button keeps this at 1 or more; the plus button has no upper limit here.
     */
    private int qty = 1;
    private TextView tvPrice, tvQty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_goods_sku, container, false);
        bean = (ResultBean) getArguments().getSerializable("bean");
        tvPrice = view.findViewById(R.id.tvPrice);
        tvQty = view.findViewById(R.id.tvQty);
        LinearLayout llSku = view.findViewById(R.id.llSku);
        for (DataListBean sku : bean.skuList) {
            TextView tv = (TextView) inflater.inflate(R.layout.item_goods_sku, llSku, false);
            tv.setText(sku.skuName);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The anonymous listener captures this iteration's sku and tv, so each tile
                    // selects its own sku.
                    selectSku = sku;
                    // Repaints every tile so that only the tapped one shows the selected colour.
                    // For example, tapping the second of three tiles paints child 1 as selected
                    // and children 0 and 2 as normal.
                    for (int i = 0; i < llSku.getChildCount(); i++) {
                        View skuView = llSku.getChildAt(i);
                        skuView.setBackgroundColor(ContextCompat.getColor(requireContext(),
                                skuView == tv ? R.color.shop_sku_selected : R.color.shop_sku_normal));
                    }
                    showSku();
                }
            });
            llSku.addView(tv);
        }
        // First draw: no sku is chosen yet, so the price falls back to bean.price and the count
        // shows 1.
        showSku();
        view.findViewById(R.id.tvMinus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting from 1, minus gives max(1, 0) = 1, so the count stays at 1.
                qty = Math.max(1, qty - 1);
                showSku();
            }
        });
        view.findViewById(R.id.tvAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qty++;
                showSku();
            }
        });
        view.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyNow();
            }
        });
        return view;
    }

    private void showSku() {
        // The selected sku's price wins over the product's base price. The value is shown as it
        // arrives after a yuan sign, with no number formatting.
        tvPrice.setText("¥" + (selectSku != null ? selectSku.price : bean.price));
        tvQty.setText(String.valueOf(qty));
    }

    private void buyNow() {
        if (selectSku == null) {
            ToastUtil.show("请选择规格");
            return;
        }
        CartListBean cart = new CartListBean();
        cart.isSelect = true;
        // productId comes from the dialog arguments, not from bean.
        cart.productId = getArguments().getString("productId");
        cart.skuId = selectSku.skuId;
        cart.skuName = selectSku.skuName;
        cart.price = selectSku.price;
        cart.qty = String.valueOf(qty);
        cart.title = bean.title;
        // Uses the first product image as the item image, or null when the product has no images.
        cart.image = ListUtil.isEmpty(bean.images) ? null : bean.images.get(0);
        // Weight and the first-kg and additional-kg freight values are copied from the product
        // onto the single cart item.
        cart.weight = bean.weight;
        cart.firstKg = bean.firstKg;
        cart.firstPrice = bean.firstPrice;
        cart.addKg = bean.addKg;
        cart.addPrice = bean.addPrice;

        // Builds the same shape as a cart grouped by shop: one shop entry whose cartList holds the
        // one item, placed inside order.dataList.
        DataListBean shop = new DataListBean();
        shop.shopId = bean.shopId;
        shop.shopTitle = bean.shopTitle;
        shop.cartList = new ArrayList<>();
        shop.cartList.add(cart);
        ResultBean order = new ResultBean();
        order.dataList = new ArrayList<>();
        order.dataList.add(shop);

        String groupId = getArguments().getString("groupId");
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", order);
        bundle.putString("tag", "1");
        // type is "2" when a groupId argument was passed and "1" otherwise. groupId itself is
        // passed on even when it is null.
        bundle.putString("type", groupId != null ? "2" : "1");
        bundle.putString("groupId", groupId);
        bundle.putString("shareId", getArguments().getString("shareId"));
        ActivitySwitcher.startFragment(requireActivity(), ConfirmOrderFra.class, bundle);
        dismiss();
    }
}
