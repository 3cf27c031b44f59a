/*
 * Binds shop posts to rows with a creation date, text and a grid of pictures; tapping a picture
 * opens a preview of that one picture through ImagePreview, using the Activity passed in.
 */
package com.dorrivik.pdc.ui.fragment.shopping.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShopDynamicAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    /**
     * The Activity handed to ImagePreview.setContext on each picture tap.
     */
    Activity act;

    public ShopDynamicAdapter(int layoutResId, @Nullable List<DataListBean> data, Activity act) {
        super(layoutResId, data);
        this.act = act;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, final DataListBean dataListBean) {

        GridView gvPic = helper.getView(R.id.gvPic);
        // A new DynamicImageAdapter and click listener are set on every bind, so a recycled grid
        // always reads the current row's images list.
        gvPic.setAdapter(new DynamicImageAdapter(getContext(), dataListBean.images));
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped image is passed, so index 0 points at it.
                ImagePreview.getInstance()
                        .setContext(act)
                        .setIndex(0)
                        .setImage(dataListBean.images.get(position))
                        .start();
            }
        });
        helper.setText(R.id.tvCreateDate, dataListBean.createDate);
        helper.setText(R.id.tvContent, dataListBean.content);
    }
}
