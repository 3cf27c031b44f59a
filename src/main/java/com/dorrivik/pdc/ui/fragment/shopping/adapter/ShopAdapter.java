/*
 * Binds shops to list rows with a logo, a title, the main category, an address and a distance
 * label whose unit depends on its size.
 */
package com.dorrivik.pdc.ui.fragment.shopping.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.BigDecimalUtils;
import com.dorrivik.pdc.utils.PicassoUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShopAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ShopAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        PicassoUtil.setImag(getContext(), item.logo, helper.getView(R.id.ivLogo));
        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvCategoryName, "主营：" + item.categoryName);
        helper.setText(R.id.tvAddress, "地址：" + item.address);
        // Distances above 1000 are divided by 1000 and shown in km, and others are shown raw in m;
        // "2500" becomes the divide result plus "km", while exactly "1000" stays "1000m" because
        // compare must be positive.
        helper.setText(R.id.tvDistance, BigDecimalUtils.compare(item.distance, "1000") > 0 ? BigDecimalUtils.divide(item.distance, "1000") + "km" : item.distance + "m");
    }
}
