/*
 * Binds goods in a timed sale list whose rows all share one state string given to the constructor.
 * Each bind labels the button from that state, shows the picture, title, price and remaining
 * stock, and fills a progress bar with the share sold.
 */
package com.dorrivik.pdc.ui.fragment.shopping.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.utils.BigDecimalUtils;
import com.dorrivik.pdc.utils.PicassoUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MsGoodsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    private String state;

    public MsGoodsAdapter(int layoutResId, @Nullable List<DataListBean> data, String state) {
        super(layoutResId, data);
        this.state = state;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DataListBean item) {
        TextView tvBtn = helper.findView(R.id.tvBtn);
        ImageView ivImage = helper.findView(R.id.ivImage);
        // Only "1", "2" and "3" set a label; other values leave tvBtn's text untouched, and a null
        // state throws NullPointerException.
        switch (state) {
            case "1":
                tvBtn.setText("即将开始");
                break;
            case "2":
                tvBtn.setText("正在抢购");
                break;
            case "3":
                tvBtn.setText("已结束");
                break;
        }
        PicassoUtil.setImag(getContext(), item.image, ivImage);

        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvPrice, "¥" + item.price);
        helper.setText(R.id.tvStock, "剩余" + item.stock);
        ProgressBar progressbar = helper.findView(R.id.progressbar);
        // Stock "0" forces 100; otherwise sales / (sales + stock) is scaled by 100 and truncated,
        // e.g. sales "30" and stock "70" give 0.3, then 30.
        int v = (int) (item.stock.equals("0") ? 100 : BigDecimalUtils.multiply("" + (Double.parseDouble(item.sales) / BigDecimalUtils.add(item.sales, item.stock).doubleValue()), "100").doubleValue());
        progressbar.setProgress(v);
        helper.setText(R.id.tvProgress, v + "%");
    }
}
