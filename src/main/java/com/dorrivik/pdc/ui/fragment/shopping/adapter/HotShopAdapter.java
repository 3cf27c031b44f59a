/*
 * Binds shops to grid cells with a square logo and a title; the side is a third of the screen
 * width less 40dp, recomputed on each bind.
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

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HotShopAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public HotShopAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        ImageView ivLogo = helper.getView(R.id.ivLogo);
        ViewGroup.LayoutParams params = ivLogo.getLayoutParams();
        params.width = (ScreenUtil.getScreenWidth(getContext()) - AppUtil.dp2px(getContext(), 40)) / 3;
        params.height = params.width;
        ivLogo.setLayoutParams(params);
        // There is no emptiness check here, so the logo value goes straight to PicassoUtil
        // whatever it holds, and what happens on null or empty depends on that helper.
        PicassoUtil.setImag(getContext(), item.logo, helper.getView(R.id.ivLogo));
        helper.setText(R.id.tvTitle, item.title);
    }
}
