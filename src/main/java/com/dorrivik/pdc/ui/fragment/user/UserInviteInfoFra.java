/*
 * Shows the current user's invite screen: the invite code, today's and total income, and two
 * switchable lists (invited friends and promoted shops) that share one RecyclerView. onCreateView
 * binds the views, then initView builds both lists and their adapters, wires the click handlers
 * and starts three independent POST requests keyed by userId. The two list callbacks append rows
 * into the lists the adapters already hold and record each total count, which the see-all action
 * passes on. Clicks swap the RecyclerView's adapter and underline views, open detail or web
 * screens, or build share text from the displayed invite code.
 */
package com.dorrivik.pdc.ui.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.TitleFragment;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.system.WebFra;
import com.dorrivik.pdc.ui.fragment.user.adapter.InviteShopAdapter;
import com.dorrivik.pdc.ui.fragment.user.adapter.InviteUserAdapter;
import com.dorrivik.pdc.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class UserInviteInfoFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.tvInviteCode)
    TextView tvInviteCode;
    @BindView(R.id.tvYqgz)
    TextView tvYqgz;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.tvLjyq)
    TextView tvLjyq;
    @BindView(R.id.tvWdhy)
    TextView tvWdhy;
    @BindView(R.id.viewWdhy)
    View viewWdhy;
    @BindView(R.id.tvTgdp)
    TextView tvTgdp;
    @BindView(R.id.viewTgdp)
    View viewTgdp;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvSeeAll)
    TextView tvSeeAll;
    Unbinder unbinder;

    /**
     * Counts start as "0", so tapping see-all before the list requests return passes "0" for both.
     */
    private String userNum="0";
    private String shopNum="0";
    /**
     * These list instances are handed to the adapters in initView and later filled in place, so
     * they must not be reassigned or the adapters would stop seeing new rows.
     */
    List<DataListBean> userList;
    List<DataListBean> shopList;
    InviteUserAdapter userAdapter;
    InviteShopAdapter shopAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates without attaching; the container only supplies layout parameters, and the
        // fragment machinery adds rootView itself.
        rootView = inflater.inflate(R.layout.fra_invite, container, false);
        // Fills every @BindView field, so it must run before initView, which touches those views.
        unbinder = ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    private void initView() {
        userList=new ArrayList<>();
        shopList=new ArrayList<>();

        shopAdapter=new InviteShopAdapter(mContext,shopList);
        userAdapter=new InviteUserAdapter(mContext,userList);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The friends adapter is the starting content; the shop adapter is attached only when
        // tvTgdp is clicked.
        recyclerView.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(new InviteUserAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Bundle bundle=new Bundle();
                // position indexes userList, the same list the adapter draws, so row N opens the
                // friend stored at index N.
                bundle.putString("otherId",userList.get(position).otherId);
                ActivitySwitcher.startFragment(act, FriendOrderFra.class,bundle);
            }
        });

        tvYqgz.setOnClickListener(this);
        tvLjyq.setOnClickListener(this);
        tvWdhy.setOnClickListener(this);
        tvTgdp.setOnClickListener(this);
        tvSeeAll.setOnClickListener(this);

        //1、获取用户邀请信息
        userInviteInfo();
        //2、获取我的好友数量及部分好友列表
        inviteUserList();
        //3、获取我的推广店铺数量及部分店铺列表
        inviteShopList();
    }

    /**
     * Uses SpotsCallBack (built with the context) rather than a bare BaseCallback; only success is
     * acted on and errors are ignored.
     */
    private void userInviteInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        OkHttpHelper.getInstance().post_json(mContext, Url.userInviteInfo, map, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The share action later reads this text, so sharing before this response arrives
                // uses whatever text the layout starts with.
                tvInviteCode.setText(resultBean.inviteCode);
                // Prefixes the raw server value, e.g. income "12.5" is shown as "今日收益：12.5".
                tvIncome.setText("今日收益："+resultBean.income);
                tvTotal.setText("累计收益："+resultBean.total);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Only a transport failure shows a toast; onError and the other hooks do nothing.
     */
    private void inviteUserList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        OkHttpHelper.getInstance().post_json(mContext, Url.inviteUserList, map, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtil.show("网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // The raw count string is kept for see-all and shown in the tab label, e.g. "3"
                // becomes "我的好友(3)".
                userNum=resultBean.totalCount;
                tvWdhy.setText("我的好友("+resultBean.totalCount+")");
                if (resultBean.dataList!=null){
                    // Appends rather than replaces, which works because this request runs once per
                    // view creation, from initView.
                    userList.addAll(resultBean.dataList);
                    userAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Same flow as inviteUserList but for promoted shops, feeding shopNum, the tvTgdp label and
     * shopList.
     */
    private void inviteShopList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        OkHttpHelper.getInstance().post_json(mContext, Url.inviteShopList, map, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtil.show("网络连接失败，请稍后重试");
            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                shopNum=resultBean.totalCount;
                tvTgdp.setText("推广店铺("+resultBean.totalCount+")");
                if (resultBean.dataList!=null){
                    shopList.addAll(resultBean.dataList);
                    // Notifying while the shop adapter is detached is harmless; when it is
                    // attached the RecyclerView reads the filled list.
                    shopAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public String getTitleName() {
        return "我的邀请";
    }

    @Override
    public void onClick(View view) {
        // A fresh bundle per click; only the branches that open another screen fill it.
        Bundle bundle=new Bundle();
        switch (view.getId()){
            case R.id.tvYqgz://邀请规则
                bundle.putString("url", Url.YQGZ);
                bundle.putString("title", "邀请规则");
                ActivitySwitcher.startFragment(act, WebFra.class, bundle);
                break;
            case R.id.tvLjyq://立即邀请
                // Joins the ShareUrl prefix with the shown invite code, e.g. code "AB12" gives
                // ShareUrl + "AB12"; the three values are static fields on AppConsts, so they are
                // written before ShareFra is shown and the last write wins.
                AppConsts.SHAREURL = AppConsts.ShareUrl + tvInviteCode.getText().toString();
                AppConsts.SHARETITLE = "您的好友分享给您一个APP";
                AppConsts.SHAREDES = "快来点击注册下载《EXAMPLE商城APP》";
                new ShareFra().show(getFragmentManager(), "Menu");

                break;
            case R.id.tvWdhy://我的好友
                // INVISIBLE rather than GONE keeps the underline's space, so the tab row does not
                // shift when switching.
                viewWdhy.setVisibility(View.VISIBLE);
                viewTgdp.setVisibility(View.INVISIBLE);
                // Swapping adapters replaces the list content outright; both adapters keep their
                // own data, so switching back needs no reload.
                recyclerView.setAdapter(userAdapter);
                break;
            case R.id.tvTgdp://推广店铺
                viewWdhy.setVisibility(View.INVISIBLE);
                viewTgdp.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(shopAdapter);
                break;
            case R.id.tvSeeAll:
                // Passes the counts recorded by the list callbacks.
                bundle.putString("userNum",userNum);
                bundle.putString("shopNum",shopNum);
                ActivitySwitcher.startFragment(act, UserInviteDetailFra.class,bundle);
                break;
        }
    }

}
