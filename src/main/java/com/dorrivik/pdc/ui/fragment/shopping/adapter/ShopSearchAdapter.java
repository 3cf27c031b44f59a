/*
 * Binds shop search results, each row showing a logo, title and score above a nested three-column
 * grid of up to three of that shop's products. Tapping a product opens GoodsDetailFra with its
 * productId under the "Id" key via ActivitySwitcher. The layout manager, the list and the nested
 * adapter are rebuilt on every bind.
 */
package com.dorrivik.pdc.ui.fragment.shopping.adapter;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.utils.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShopSearchAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ShopSearchAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean dataListBean) {
        RecyclerView recyclerView = helper.findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        List<DataListBean> data = new ArrayList<>();
        // A null productList yields an empty grid; a list longer than three is cut to its first
        // three items with subList, which is a view over productList rather than a copy.
        if (dataListBean.productList != null) {
            if (dataListBean.productList.size() > 3) {
                data = dataListBean.productList.subList(0, 3);
            } else {
                data = dataListBean.productList;
            }
        }

        ShopSearchGoodsAdapter adapter = new ShopSearchGoodsAdapter(getContext(), data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShopSearchGoodsAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Bundle bundle = new Bundle();
                // Grid positions run from 0 to 2 and match the first entries of productList, so
                // indexing the full list gets the tapped product.
                bundle.putString("Id", dataListBean.productList.get(position).productId);
                ActivitySwitcher.startFragment(getContext(), GoodsDetailFra.class, bundle);
            }
        });

        PicassoUtil.setImag(getContext(), dataListBean.logo, helper.getView(R.id.ivLogo));
        helper.setText(R.id.tvTitle, dataListBean.title);
        helper.setText(R.id.tvScore, "评分：" + dataListBean.score);
    }
}
