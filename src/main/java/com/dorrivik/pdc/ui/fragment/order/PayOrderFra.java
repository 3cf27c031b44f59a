package com.dorrivik.pdc.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.TitleFragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Pays an order (money, orderNum, maxBonus, type) from the user's balance on the server, sends
 * EVT_PaySuccess and closes. A refused payment (balance too short) is shown on the screen.
 */
public class PayOrderFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.tvPayMoney)
    TextView tvPayMoney;
    @BindView(R.id.tvPayInfo)
    TextView tvPayInfo;
    @BindView(R.id.tvPayBalance)
    TextView tvPayBalance;
    @BindView(R.id.tvPayHint)
    TextView tvPayHint;
    @BindView(R.id.tvPay)
    TextView tvPay;
    Unbinder unbinder;
    private String orderNum, type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_pay_order, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        orderNum = getArguments().getString("orderNum");
        type = getArguments().getString("type");
        tvPayMoney.setText("¥" + getArguments().getString("money"));
        tvPayInfo.setText("订单号：" + orderNum + "  奖励金上限：¥" + getArguments().getString("maxBonus"));
        // The balance the order screen was last told, none when opened otherwise.
        tvPayBalance.setText("账户余额：¥" + (AppConsts.blance == null ? "--" : AppConsts.blance));
        tvPay.setOnClickListener(this);
    }

    private void payOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("orderNum", orderNum);
        map.put("type", type);
        mOkHttpHelper.post_json(getContext(), Url.payOrder, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                AppConsts.blance = resultBean.balance;
                eventCenter.sendType(EventCenter.EventType.EVT_PaySuccess);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                // The server refuses when the balance does not cover the order.
                tvPayHint.setText("支付失败：" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPay:
                tvPayHint.setText("");
                payOrder();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public String getTitleName() {
        return "支付订单";
    }
}
