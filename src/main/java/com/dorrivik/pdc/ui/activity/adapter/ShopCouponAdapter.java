/*
 * Fills one coupon row from a DataListBean through BaseQuickAdapter's convert. The layout id
 * passed in must contain tvMoney, tvCondition and tvTitle. For example, money 10 and fullMoney 100
 * show as "¥10" and "满100可用".
 */
package com.dorrivik.pdc.ui.activity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A shop's coupon: discount, threshold, title and the 领取 button (tvLq, a child click).
 */
public class ShopCouponAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ShopCouponAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        helper.setText(R.id.tvMoney, "¥" + item.money);
        helper.setText(R.id.tvCondition, "满" + item.fullMoney + "可用");
        helper.setText(R.id.tvTitle, item.title);
    }
}
