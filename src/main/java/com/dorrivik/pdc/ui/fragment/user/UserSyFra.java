/*
 * Shows the user's earnings: totals and balance from one request, a four-tab pager of SyListFra
 * pages each filtered by a "type" argument, and buttons for top-up, withdrawal and earnings
 * analysis. getList caches the balance and fee values that the withdraw button later forwards, and
 * updates the summary texts only while the view exists. The fragment registers for the
 * payment-success event in initView and finishes its host activity when that event arrives.
 * onDestroyView releases the ButterKnife bindings made in onCreateView.
 */
package com.dorrivik.pdc.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.TitleFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 类描述：我的收益
 */
public class UserSyFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.tvTotalMoney)
    TextView tvTotalMoney;
    @BindView(R.id.tvYesterdayMoney)
    TextView tvYesterdayMoney;
    @BindView(R.id.tvTodayMoney)
    TextView tvTodayMoney;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvCz)
    TextView tvCz;
    @BindView(R.id.tvTx)
    TextView tvTx;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;
    @BindView(R.id.tvSyfx)
    TextView tvSyfx;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * These stay null until getList succeeds, so withdrawing before then puts null strings into
     * the bundle.
     */
    private String balance;
    private String extraFee;
    private String sxfScale;
    private String minMoney;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_user_sy, container, false);
        // Binding must precede initView, which uses the bound views; onDestroyView undoes it.
        unbinder = ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    private void initView() {
        // Makes onEvent receive EVT_PaySuccess for this fragment.
        eventCenter.registEvent(this, EventCenter.EventType.EVT_PaySuccess);

        tvCz.setOnClickListener(this);
        tvTx.setOnClickListener(this);

        // Titles line up by index with the fragments added below: "全部" pairs with type "", then
        // the other tabs with "0", "1" and "2".
        String[] s = {"全部", "提成收益", "补贴收益", "活动奖励"};
        Fragment syListFra = new SyListFra();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "");
        syListFra.setArguments(bundle1);

        Fragment syListFra1 = new SyListFra();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "0");
        syListFra1.setArguments(bundle2);

        Fragment syListFra2 = new SyListFra();
        Bundle bundle3 = new Bundle();
        bundle3.putString("type", "1");
        syListFra2.setArguments(bundle3);

        Fragment syListFra3 = new SyListFra();
        Bundle bundle4 = new Bundle();
        bundle4.putString("type", "2");
        syListFra3.setArguments(bundle4);

        fragments.add(syListFra);
        fragments.add(syListFra1);
        fragments.add(syListFra2);
        fragments.add(syListFra3);

        // The child fragment manager is used because the pages live inside this fragment.
        MFragmentStatePagerAdapter adapter = new MFragmentStatePagerAdapter(getChildFragmentManager(), fragments, s);
        viewPager.setAdapter(adapter);
        // Comes after setAdapter because the tab strip builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);

        tvSyfx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySwitcher.startFragment(act,Syfx.class);
            }
        });

        getList();

    }

    /**
     * Asks for page 1 of the money detail list, but only summary fields of the response are used
     * here.
     */
    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("pageNo", "1");
        mOkHttpHelper.post_json(getContext(), Url.moneyMingxiList, map, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Cached before the view check so the withdraw values survive even when the texts
                // are skipped.
                balance = resultBean.balance;
                extraFee = resultBean.extraFee;
                sxfScale = resultBean.sxfScale;
                minMoney = resultBean.minMoney;
                // After the user left (view gone, fields unbound) only the values above are kept.
                if (getView() == null) return;

                tvTotalMoney.setText(resultBean.totalMoney);
                tvYesterdayMoney.setText(resultBean.yesterdayMoney);
                tvTodayMoney.setText(resultBean.todayMoney);
                tvBalance.setText(resultBean.balance);

            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views are null after this; a getList response that arrives late skips them.
        unbinder.unbind();
    }

    @Override
    public void onEvent(EventCenter.HcbEvent event) {
        // The base class handles the event first; this switch then reacts only to payment success.
        super.onEvent(event);
        switch (event.type) {
            case EVT_PaySuccess://充值成功
                // Closes the hosting activity, not just this fragment.
                act.finishSelf();
                break;
        }
    }

    @Override
    public String getTitleName() {
        return "我的副业吧收益";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCz://充值
                ActivitySwitcher.startFragment(act, ChongZhiFra.class);
                break;
            case R.id.tvTx://提现
                // Forwards the values cached by getList, which are null if that request has not
                // succeeded.
                Bundle bundle = new Bundle();
                bundle.putString("sxfScale", sxfScale);
                bundle.putString("balance", balance);
                bundle.putString("extraFee", extraFee);
                bundle.putString("minMoney", minMoney);
                ActivitySwitcher.startFragment(act, SqtxFra.class, bundle);
                break;
        }
    }

}
