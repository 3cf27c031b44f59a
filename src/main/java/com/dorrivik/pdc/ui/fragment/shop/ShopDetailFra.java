/*
 * Fills a read-only shop page from one serialized ResultBean in the arguments, without any network
 * call. initView runs after inflation because it finds its views through rootView.
 */
package com.dorrivik.pdc.ui.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.utils.BigDecimalUtils;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.StringUtil;

/**
 * 店铺详情: shows the shop handed in as "detailBean" (logo, name, fans, score, address, phone,
 * introduction). Without it the page stays empty.
 */
public class ShopDetailFra extends TitleFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_shop_detail, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        // The caller must put a ResultBean under "detailBean" with putSerializable.
        ResultBean bean = (ResultBean) getArguments().getSerializable("detailBean");
        // The score is multiplied by "100" through BigDecimalUtils before % is appended. Phone and
        // introduction fall back to empty text when empty, and the other fields are set exactly as
        // they are.
        PicassoUtil.setImag(mContext, bean.logo, (ImageView) rootView.findViewById(R.id.ivLogo));
        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(bean.title);
        ((TextView) rootView.findViewById(R.id.tvFans)).setText("粉丝：" + bean.fans);
        ((TextView) rootView.findViewById(R.id.tvScore)).setText("好评率：" + BigDecimalUtils.multiply(bean.score, "100") + "%");
        ((TextView) rootView.findViewById(R.id.tvAddress)).setText(bean.address);
        ((TextView) rootView.findViewById(R.id.tvPhone)).setText(StringUtil.isEmpty(bean.phone) ? "" : bean.phone);
        ((TextView) rootView.findViewById(R.id.tvIntroduction)).setText(StringUtil.isEmpty(bean.introduction) ? "" : bean.introduction);
    }

    @Override
    public String getTitleName() {
        return "店铺详情";
    }
}
