/*
 * Binds each DataListBean to a list row showing its image and content text. BaseQuickAdapter
 * inflates the layout id given to the constructor and calls convert each time a row is bound, so
 * every bind overwrites both views.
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

public class CgVideoAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public CgVideoAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        PicassoUtil.setImag(getContext(), item.image, helper.getView(R.id.ivImage));
        helper.setText(R.id.tvContent, item.content);
    }
}
