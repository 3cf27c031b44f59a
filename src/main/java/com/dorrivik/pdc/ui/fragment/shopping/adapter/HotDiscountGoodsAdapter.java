/*
 * Binds discounted goods to grid cells whose image is resized to a square on every bind, then
 * fills the title, current and old prices and the sales count. The size depends only on the screen
 * width, so every cell gets the same side length.
 */
package com.dorrivik.pdc.ui.fragment.shopping.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.AppUtil;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.ScreenUtil;
import com.dorrivik.pdc.utils.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HotDiscountGoodsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public HotDiscountGoodsAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        ImageView ivImage = helper.getView(R.id.ivImage);
        ViewGroup.LayoutParams params = ivImage.getLayoutParams();
        // The side is a third of the screen width less 40dp; e.g. on a 1080-pixel screen where
        // dp2px(40) returns 120, (1080 - 120) / 3 = 320, with integer division dropping any
        // remainder.
        params.width = (ScreenUtil.getScreenWidth(getContext()) - AppUtil.dp2px(getContext(), 40)) / 3;
        params.height = params.width;
        ivImage.setLayoutParams(params);
        // The logo is requested after the image on the same view; if both are empty no load runs.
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
