/*
 * Binds discounted goods to list rows: a picture, a title, current and old prices with a "¥"
 * prefix, and a sales count. BaseQuickAdapter calls convert for each bound row.
 */
package com.dorrivik.pdc.ui.fragment.shopping.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiscountGoodsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public DiscountGoodsAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        // Image and logo both load into ivImage, so when both are set the logo is the later
        // request; when both are empty no load runs and the view keeps what it showed before.
        if (!StringUtil.isEmpty(item.image)) {
            PicassoUtil.setImag(getContext(), item.image, helper.getView(R.id.ivImage));
        }
        if (!StringUtil.isEmpty(item.logo)) {
            PicassoUtil.setImag(getContext(), item.logo, helper.getView(R.id.ivImage));
        }
        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvPrice, "¥" + item.price);
        helper.setText(R.id.tvOldPrice, "¥" + item.oldPrice);
        helper.setText(R.id.tvSales, "已售" + item.sales);
    }
}
