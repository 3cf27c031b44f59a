/*
 * Binds goods to grid cells with a square picture sized from the screen width, plus a title, price
 * and sales count. The layout params are set before any image load, so each request targets a view
 * already at its final size.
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

public class HotGoodsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public HotGoodsAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        ImageView ivLogo = helper.getView(R.id.ivLogo);
        ViewGroup.LayoutParams params = ivLogo.getLayoutParams();
        // Side = (screen width - 40dp in pixels) / 3, and the height copies the width to keep the
        // cell square, e.g. 320 by 320 when the screen is 1080 pixels and 40dp is 120.
        params.width = (ScreenUtil.getScreenWidth(getContext()) - AppUtil.dp2px(getContext(), 40)) / 3;
        params.height = params.width;
        ivLogo.setLayoutParams(params);
        // The logo is loaded after the image into ivLogo, so it is the last request when both are
        // set.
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
