package com.dorrivik.pdc.ui.fragment.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A user's coupon rows: the discount, the shop and the threshold (fullMoney).
 */
public class UserCouponAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public UserCouponAdapter(int layoutResId, List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        helper.setText(R.id.tvUserCouponMoney, "¥" + item.money);
        helper.setText(R.id.tvUserCouponTitle, item.shopTitle + "\n" + item.title + "（满" + item.fullMoney + "可用）");
    }
}
