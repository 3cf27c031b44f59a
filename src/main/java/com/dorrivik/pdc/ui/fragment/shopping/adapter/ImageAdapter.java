/*
 * Binds each DataListBean to an image row whose size follows the screen width, then loads
 * item.image into it.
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

public class ImageAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ImageAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        ImageView ivImage = helper.getView(R.id.ivImage);
        ViewGroup.LayoutParams params = ivImage.getLayoutParams();
        // The width is the screen width less 24dp, and the height is 0.43 of that, truncated by
        // the int cast; e.g. when dp2px(24) returns 72, 1080 - 72 = 1008 wide gives (int) 433.44 =
        // 433 high.
        params.width = ScreenUtil.getScreenWidth(getContext()) - AppUtil.dp2px(getContext(), 24);
        params.height = (int) (params.width * 0.43);
        ivImage.setLayoutParams(params);
        PicassoUtil.setImag(getContext(), item.image, helper.getView(R.id.ivImage));
    }
}
