/*
 * Binds goods to list rows with a picture in ivLogo, a title, a "¥"-prefixed price and a sales
 * count, all rewritten on every bind that BaseQuickAdapter triggers.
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

public class GoodsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public GoodsAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        // The logo request follows the image request on the same view, so a non-empty logo is the
        // last one issued; with neither set, no load is made and the recycled view keeps its old
        // picture.
        if (!StringUtil.isEmpty(item.image)) {
            PicassoUtil.setImag(getContext(), item.image, helper.getView(R.id.ivLogo));
        }
        if (!StringUtil.isEmpty(item.logo)) {
            PicassoUtil.setImag(getContext(), item.logo, helper.getView(R.id.ivLogo));
        }
        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvPrice, "¥" + item.price);
        helper.setText(R.id.tvSales, "已售" + item.sales);
    }
}
