/*
 * Shows the amount, order number, bonus cap and the cached balance. A tap on tvPay posts uid,
 * orderNum and type to Url.payOrder. On success the returned balance is written back into the
 * shared AppConsts.blance, EVT_PaySuccess goes out through eventCenter, and the page finishes. On
 * error the exception message goes into tvPayHint and the page stays open for another try.
 */
package com.dorrivik.pdc.ui.fragment.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
public class PayOrderFra extends TitleFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_pay_order, container, false);
        // orderNum is captured once and used for both the header and the request. money and
        // maxBonus are only displayed and never sent.
        String orderNum = getArguments().getString("orderNum");
        ((TextView) rootView.findViewById(R.id.tvPayMoney)).setText("¥" + getArguments().getString("money"));
        ((TextView) rootView.findViewById(R.id.tvPayInfo)).setText("订单号：" + orderNum + "  奖励金上限：¥" + getArguments().getString("maxBonus"));
        ((TextView) rootView.findViewById(R.id.tvPayBalance)).setText("账户余额：¥" + (AppConsts.blance == null ? "--" : AppConsts.blance));
        TextView tvPayHint = rootView.findViewById(R.id.tvPayHint);
        rootView.findViewById(R.id.tvPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears any earlier failure message, so a retried tap does not keep showing an
                // old error while the request runs.
                tvPayHint.setText("");
                Map<String, Object> map = new HashMap<>();
                map.put("uid", userId);
                map.put("orderNum", orderNum);
                // type is read from the arguments when the tap happens, not when the view is
                // created.
                map.put("type", getArguments().getString("type"));
                mOkHttpHelper.post_json(getContext(), Url.payOrder, map, new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        // Writing the static balance before finishing means later screens that
                        // read AppConsts.blance see the new amount. This page's own balance text
                        // is not refreshed, because the page closes next.
                        AppConsts.blance = resultBean.balance;
                        eventCenter.sendType(EventCenter.EventType.EVT_PaySuccess);
                        act.finishSelf();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        // A refusal such as too little balance arrives here. Only the hint text
                        // changes, so the pay button stays usable for a retry.
                        tvPayHint.setText("支付失败：" + e.getMessage());
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "支付订单";
    }
}
