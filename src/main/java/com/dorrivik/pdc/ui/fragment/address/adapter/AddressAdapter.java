package com.dorrivik.pdc.ui.fragment.address.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Address rows; the default one (state "1") is marked 默认.
 */
public class AddressAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public AddressAdapter(int layoutResId, List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        helper.setText(R.id.tvAddrName, item.username + "  " + item.phone + ("1".equals(item.state) ? "  默认" : ""));
        helper.setText(R.id.tvAddrContent, item.province + item.city + item.district + item.content);
    }
}
