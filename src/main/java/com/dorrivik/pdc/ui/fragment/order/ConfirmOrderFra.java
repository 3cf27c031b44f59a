/*
 * Builds the order confirmation screen from a cart ResultBean. It keeps only the selected items of
 * each shop, computes each shop's freight from item weight, and totals item prices, freight and
 * coupon discounts. It loads the default address and submits either a direct purchase (addOrder,
 * when tag is set) or a cart checkout (submitCart). Either success opens PayOrderFra with the
 * amount, maxBonus, order id and type, then closes this screen. Address and coupon choices return
 * through onActivityResult under request codes 0 and 1. The screen also closes when EVT_PaySuccess
 * arrives.
 */
package com.dorrivik.pdc.ui.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.CartListBean;
import com.dorrivik.pdc.bean.ConfirmOrderSkuBean;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.bean.SubmitCartShopsBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.ui.fragment.address.AddressListFra;
import com.dorrivik.pdc.ui.fragment.order.adapter.ConfirmOrderAdapter;
import com.dorrivik.pdc.ui.fragment.user.UserCouponFra;
import com.dorrivik.pdc.utils.BigDecimalUtils;
import com.dorrivik.pdc.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 确认订单
 */
public class ConfirmOrderFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserPhone)
    TextView tvUserPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTotalGoods)
    TextView tvTotalGoods;
    @BindView(R.id.tvOrderPrice)
    TextView tvOrderPrice;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    /**
     * Input taken from the "bean" argument; initView removes unselected items from its cart lists
     * in place.
     */
    ResultBean resultBean;
    ConfirmOrderAdapter adapter;
    /**
     * Each of these is added to the addOrder request only when non-null.
     */
    private String groupId, shareId;
    /**
     * addrId comes from the default address or the address picker, and submit is blocked while it
     * is null; a non-null tag selects addOrder over submitCart.
     */
    private String addrId, tag;//是否立即购买
    /**
     * Shops with at least one selected item, shared with the adapter; freight, amount,
     * shopTotalPrice, couponId and couponMoney are written into these elements.
     */
    private List<DataListBean> shopList;
    Unbinder unbinder;
    /**
     * Overwritten from arguments in initView and may become null there; forwarded to submitCart
     * and PayOrderFra.
     */
    private String type = "1";
    /**
     * Index of the shop whose coupon button was tapped; onActivityResult reads it to apply the
     * returned coupon.
     */
    private int selectPosition = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_order_confirm, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        shopList = new ArrayList<>();
        // Registered so that onEvent can close this screen once payment succeeds.
        eventCenter.registEvent(this, EventCenter.EventType.EVT_PaySuccess);
        resultBean = (ResultBean) getArguments().getSerializable("bean");
        tag = getArguments().getString("tag");
        type = getArguments().getString("type");
        groupId = getArguments().getString("groupId");
        shareId = getArguments().getString("shareId");

        if (resultBean != null) {
            for (int i = 0; i < resultBean.dataList.size(); i++) {
                boolean isHasSelect=false;
                for (int j = 0; j < resultBean.dataList.get(i).cartList.size(); j++) {
                    if (resultBean.dataList.get(i).cartList.get(j).isSelect){
                        isHasSelect=true;
                    }

                    // Removes an unselected item and steps j back, so the element that shifts into
                    // slot j is checked next. For example, in [sel, unsel, unsel, sel] both middle
                    // items get removed.
                    if (!resultBean.dataList.get(i).cartList.get(j).isSelect) {
                        resultBean.dataList.get(i).cartList.remove(j);
                        j--;
                    }
                }

                // A shop with no selected items is left out, and its cart list has been emptied by
                // now.
                if (isHasSelect){
                    shopList.add(resultBean.dataList.get(i));
                }
            }
        }

        for (int i = 0; i < shopList.size(); i++) {
            // Freight is computed once here; refreshMoney only reads it.
            shopList.get(i).freight = getFreight(shopList.get(i).cartList);
        }


        adapter = new ConfirmOrderAdapter(mContext, shopList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnCouponClickListener(new ConfirmOrderAdapter.OnCouponClickListener() {
            @Override
            public void OnCouponClick(int i) {
                // Remembers the shop, then opens the coupon picker with that shop's id and item
                // amount (set by refreshMoney, before freight and coupon) under request code 1.
                selectPosition = i;
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopList.get(i).shopId);
                bundle.putString("amount", shopList.get(i).amount);
                ActivitySwitcher.startFrgForResult(act, UserCouponFra.class, bundle, 1);
            }
        });
        // Must run after freight has been filled in above, because it adds freight into each shop
        // total.
        refreshMoney();
        llAddress.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        getAddressList();
    }

    /**
     * Groups items by productId and sums weight times qty for each product. A group within firstKg
     * costs firstPrice; a heavier one costs firstPrice plus addPrice times the count of started
     * addKg steps over firstKg. The results for all products are summed. Example: 2.5 kg with
     * firstKg 1, addKg 1, firstPrice 10 and addPrice 3 gives 10 + 3×2 = 16.
     */
    private String getFreight(List<CartListBean> cartList) {
        List<CartListBean> listBeans = new ArrayList<>();
        for (int i = 0; i < cartList.size(); i++) {
            // Collects the first item of each distinct productId in order, so products A, B, A
            // become [A, B].
            if (i == 0) {
                listBeans.add(cartList.get(i));
            } else {
                boolean isHave = false;
                for (int j = 0; j < listBeans.size(); j++) {
                    if (listBeans.get(j).productId.equals(cartList.get(i).productId)) {
                        isHave = true;
                    }
                }
                if (!isHave) {
                    listBeans.add(cartList.get(i));
                }
            }
        }

        double money = 0;

        for (int i = 0; i < listBeans.size(); i++) {
            List<CartListBean> newListBeans = new ArrayList<>();

            for (int j = 0; j < cartList.size(); j++) {
                if (cartList.get(j).productId.equals(listBeans.get(i).productId)) {
                    newListBeans.add(cartList.get(j));
                }
            }
            double weight = 0;

            for (int k = 0; k < newListBeans.size(); k++) {
                double w = BigDecimalUtils.multiply(newListBeans.get(k).weight, newListBeans.get(k).qty);
                weight = weight + w;
            }

            // newListBeans.get(0) and listBeans.get(i) are the same first-occurring item, so every
            // rate for a product comes from that item.
            if (BigDecimalUtils.compare(weight + "", newListBeans.get(0).firstKg) <= 0) {
                money = money + Double.parseDouble(listBeans.get(i).firstPrice);
            } else {
                int count = 0;
                // An exact multiple gives the plain quotient; otherwise the truncated quotient
                // plus one, i.e. the ceiling. An excess of 1.5 with addKg 1 gives 2.
                if ((BigDecimalUtils.subtract(weight + "", listBeans.get(i).firstKg).doubleValue()) % Double.parseDouble(listBeans.get(i).addKg) == 0) {
                    count = (int) (BigDecimalUtils.subtract(weight + "", listBeans.get(i).firstKg).doubleValue() / Double.parseDouble(listBeans.get(i).addKg));
                } else {
                    count = (int) (((BigDecimalUtils.subtract(weight + "", listBeans.get(i).firstKg).doubleValue()) / Double.parseDouble(listBeans.get(i).addKg))) + 1;
                }

                money = money + BigDecimalUtils.add(listBeans.get(i).firstPrice, BigDecimalUtils.multiply(listBeans.get(i).addPrice, count + "") + "");


            }

        }

        // Concatenation renders the double, so 16 comes back as "16.0".
        return money + "";
    }

    /**
     * Loads the user's addresses and fills the header from the entry whose state is "1"; if
     * several match, the last one wins. A null list shows the prompt text, while an empty list
     * leaves addrId null.
     */
    private void getAddressList() {
        Map<String, Object> map = new HashMap<>();

        map.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.addressList, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean addressListBean) {
                if (addressListBean.dataList != null) {
                    for (int i = 0; i < addressListBean.dataList.size(); i++) {
                        if (addressListBean.dataList.get(i).state.equals("1")) {
                            addrId = addressListBean.dataList.get(i).addressId;
                            tvAddress.setText(addressListBean.dataList.get(i).province + addressListBean.dataList.get(i).city + addressListBean.dataList.get(i).district + addressListBean.dataList.get(i).content);
                            tvUserName.setText(addressListBean.dataList.get(i).username);
                            tvUserPhone.setText(addressListBean.dataList.get(i).phone);
                        }
                    }
                } else {
                    tvAddress.setText("选择您的收货地址");
                }


            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Direct purchase: every item becomes a skuId/qty pair, while productId, remarks and couponId
     * come only from the first shop and its first item, so shopList must hold at least one shop
     * with one item.
     */
    private void addOrder() {
        List<ConfirmOrderSkuBean> skuIds = new ArrayList<>();
        for (int i = 0; i < shopList.size(); i++) {
            for (int j = 0; j < shopList.get(i).cartList.size(); j++) {
                ConfirmOrderSkuBean confirmOrderSkuBean = new ConfirmOrderSkuBean();
                confirmOrderSkuBean.qty = shopList.get(i).cartList.get(j).qty;
                confirmOrderSkuBean.skuId = shopList.get(i).cartList.get(j).skuId;
                skuIds.add(confirmOrderSkuBean);
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("addressId", addrId);
        map.put("productId", shopList.get(0).cartList.get(0).productId);
        map.put("skuIds", skuIds);
        if (groupId != null) {
            map.put("groupId", groupId);
        }
        if (shareId != null) {
            map.put("shareId", shareId);
        }
        map.put("remarks", shopList.get(0).remarks);
        map.put("couponId", shopList.get(0).couponId);
        if (groupId != null) {
            map.put("groupId", groupId);
        }


        mOkHttpHelper.post_json(getContext(), Url.addOrder, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                Bundle bundle = new Bundle();
                // The returned balance is stored in a shared static field before the payment
                // screen opens.
                AppConsts.blance=resultBean.balance;
                bundle.putString("money", resultBean.amount);
                bundle.putString("maxBonus", resultBean.maxBonus);
                bundle.putString("orderNum", resultBean.orderId);
                bundle.putString("type", type);
                // The payment screen is opened first, and this screen is closed after it.
                ActivitySwitcher.startFragment(act, PayOrderFra.class, bundle);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Cart checkout: builds one entry per shop with its coupon, shop id, remarks and cart ids. On
     * success it also broadcasts EVT_CARTSUBMIT.
     */
    private void submitCart() {
        List<SubmitCartShopsBean> shopsBeans = new ArrayList<>();

        for (int i = 0; i < shopList.size(); i++) {
            SubmitCartShopsBean submitCartShopsBean = new SubmitCartShopsBean();
            submitCartShopsBean.couponId = shopList.get(i).couponId;
            submitCartShopsBean.shopId = shopList.get(i).shopId;
            submitCartShopsBean.remarks = shopList.get(i).remarks;

            List<String> cartIds = new ArrayList<>();

            for (int j = 0; j < shopList.get(i).cartList.size(); j++) {
                cartIds.add(shopList.get(i).cartList.get(j).cartId);
            }
            submitCartShopsBean.cartIds = cartIds;

            shopsBeans.add(submitCartShopsBean);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("addressId", addrId);
        map.put("shops", shopsBeans);
        map.put("type", type);

        mOkHttpHelper.post_json(getContext(), Url.submitCart, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                Bundle bundle = new Bundle();
                AppConsts.blance=resultBean.balance;
                bundle.putString("money", resultBean.amount);
                bundle.putString("maxBonus", resultBean.maxBonus);
                bundle.putString("orderNum", resultBean.orderId);
                bundle.putString("type", type);
                ActivitySwitcher.startFragment(act, PayOrderFra.class, bundle);
                eventCenter.sendType(EventCenter.EventType.EVT_CARTSUBMIT);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * For each shop, amount is the sum of price×qty, and shopTotalPrice is amount plus freight
     * minus couponMoney. The order total sums shopTotalPrice, and the item count sums qty, which
     * must be an integer string. Example: 10×2 + 5×1 = 25, plus 16 freight minus 5 coupon gives
     * 36.
     */
    private void refreshMoney() {
        double money = 0;

        for (int i = 0; i < shopList.size(); i++) {
            double m = 0;
            for (int j = 0; j < shopList.get(i).cartList.size(); j++) {
                m = BigDecimalUtils.multiply(shopList.get(i).cartList.get(j).price, shopList.get(i).cartList.get(j).qty) + m;
            }
            // Stored before freight and coupon are applied; this is the amount sent to the coupon
            // picker.
            shopList.get(i).amount = m + "";
            if (shopList.get(i).freight != null && !shopList.get(i).freight.equals("0")) {
                m = m + Double.parseDouble(shopList.get(i).freight);
            }
            if (shopList.get(i).couponMoney != null) {
                m = m - Double.parseDouble(shopList.get(i).couponMoney);
            }

            shopList.get(i).shopTotalPrice = m + "";
        }

        int qty = 0;

        for (int i = 0; i < shopList.size(); i++) {
            // The running total is added as strings through BigDecimalUtils rather than plain
            // double addition.
            money = BigDecimalUtils.add(money + "", shopList.get(i).shopTotalPrice) ;
            for (int j = 0; j < shopList.get(i).cartList.size(); j++) {
                qty = qty + Integer.parseInt(shopList.get(i).cartList.get(j).qty);
            }
        }

        tvOrderPrice.setText("¥" + money);
        tvTotalGoods.setText("共" + qty + "件");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent leaves address and coupon unchanged.
        if (data != null) {
            if (requestCode == 0) {
                // Request code 0 comes from the address picker opened in onClick, and its result
                // is read from the "data" extra.
                DataListBean addressListBean = (DataListBean) data.getSerializableExtra("data");
                addrId = addressListBean.addressId;
                tvAddress.setText(addressListBean.province + addressListBean.city + addressListBean.district + addressListBean.content);
                tvUserName.setText(addressListBean.username);
                tvUserPhone.setText(addressListBean.phone);
            } else if (requestCode == 1) {
                DataListBean dataListBean = (DataListBean) data.getSerializableExtra("bean");
                // Request code 1 is the coupon picked for the shop at selectPosition, read from
                // the "bean" extra.
                shopList.get(selectPosition).couponId = dataListBean.couponId;
                shopList.get(selectPosition).couponMoney = dataListBean.money;
                adapter.notifyDataSetChanged();
                // Recomputes every shop's totals, so the new coupon is subtracted from its shop
                // and from the order price.
                refreshMoney();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAddress:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelect", true);
                // Request code 0 is matched in onActivityResult to update the address.
                ActivitySwitcher.startFrgForResult(act, AddressListFra.class, bundle, 0);
                break;
            case R.id.tvSubmit:
                if (addrId != null) {
                    // Only reached once an address is known; tag then chooses the direct purchase
                    // path over the cart path.
                    if (tag != null) {
                        addOrder();
                    } else {
                        submitCart();
                    }
                } else {
                    ToastUtil.show("请选择收货地址！");
                }

                break;
        }
    }

    @Override
    public void onEvent(EventCenter.HcbEvent event) {
        super.onEvent(event);
        switch (event.type) {
            case EVT_PaySuccess:
                // Any payment success event closes this screen.
                act.finishSelf();
                break;
        }
    }

    @Override
    public String getTitleName() {
        return "提交订单";
    }
}
