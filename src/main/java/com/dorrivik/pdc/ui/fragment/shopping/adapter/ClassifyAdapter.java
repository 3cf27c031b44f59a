/*
 * Fills a category list row from a DataListBean: categoryIcon is loaded through PicassoUtil into
 * the icon view and categoryName is set as the label. BaseQuickAdapter calls convert for every row
 * bound, reusing views that earlier rows may have filled.
 */
package com.dorrivik.pdc.ui.fragment.shopping.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.PicassoUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClassifyAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ClassifyAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        PicassoUtil.setImag(getContext(), item.categoryIcon, helper.getView(R.id.ivCategoryIcon));
        helper.setText(R.id.tvCategoryName, item.categoryName);
    }
}
