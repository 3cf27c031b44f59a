/*
 * Shows the signed-in user's profile page. On resume and on an EVT_EDITINFO event it posts the uid
 * to Url.userInfo, then fills the avatar, nickname, counters, order badges and a role-dependent
 * grid menu from the reply. Taps on fixed views go through onClick, and grid taps go through a
 * listener that switches on the menu label; both open other fragments through ActivitySwitcher.
 * userType and anchor keep the last role flags received between refreshes. ButterKnife binds views
 * in onCreateView and unbinds them in onDestroyView, while the event registration made in initView
 * is removed only in onDestroy.
 */
package com.dorrivik.pdc.ui.fragment.main;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.MenuBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.fragment.CachableFrg;
import com.dorrivik.pdc.ui.fragment.address.AddressListFra;
import com.dorrivik.pdc.ui.fragment.order.UserOrderFra;
import com.dorrivik.pdc.ui.fragment.system.AgreementListFra;
import com.dorrivik.pdc.ui.fragment.system.KfzxFra;
import com.dorrivik.pdc.ui.fragment.system.MessageFra;
import com.dorrivik.pdc.ui.fragment.system.SettingFra;
import com.dorrivik.pdc.ui.fragment.user.AnchorUserHomeFra;
import com.dorrivik.pdc.ui.fragment.user.ApplyLsShopFra;
import com.dorrivik.pdc.ui.fragment.user.JhdFra;
import com.dorrivik.pdc.ui.fragment.user.LsqbFra;
import com.dorrivik.pdc.ui.fragment.user.SckFra;
import com.dorrivik.pdc.ui.fragment.user.UserAttendFra;
import com.dorrivik.pdc.ui.fragment.user.UserCollectFra;
import com.dorrivik.pdc.ui.fragment.user.UserCouponFra;
import com.dorrivik.pdc.ui.fragment.user.UserEvaluateFra;
import com.dorrivik.pdc.ui.fragment.user.UserGzdpFra;
import com.dorrivik.pdc.ui.fragment.user.UserInfoFra;
import com.dorrivik.pdc.ui.fragment.user.UserInviteInfoFra;
import com.dorrivik.pdc.ui.fragment.user.UserVideoFra;
import com.dorrivik.pdc.ui.fragment.user.UserZujiFra;
import com.dorrivik.pdc.ui.fragment.user.WdqbFra;
import com.dorrivik.pdc.ui.fragment.user.adapter.MenuAdapter;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.SharePrefUtil;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 个人中心
 */

public class HomeMineFra extends CachableFrg implements View.OnClickListener {
    /**
     * The view fields below are filled by ButterKnife in onCreateView and cleared by unbind in
     * onDestroyView, so code that touches them must run while the view exists.
     */
    @BindView(R.id.ivSck)
    RoundedImageView ivSck;
    @BindView(R.id.rvBottom)
    RecyclerView rvBottom;
    @BindView(R.id.ivIcon)
    CircleImageView ivIcon;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.flMessage)
    FrameLayout flMessage;
    @BindView(R.id.isNewView)
    View isNewView;
    @BindView(R.id.llUserInfo)
    LinearLayout llUserInfo;
    @BindView(R.id.tvSh)
    TextView tvSh;

    /**
     * Adapter for the bottom grid, created once in initView over menuBeans; getUserInfo calls
     * notifyDataSetChanged on it each time it changes that list.
     */
    MenuAdapter menuAdapter;
    /**
     * The list handed to MenuAdapter in initView. getUserInfo clears and refills this same
     * instance, and the grid click listener reads the tapped label from it by position.
     */
    List<MenuBean> menuBeans;

    /**
     * Kept from onCreateView so onDestroyView can release the bindings.
     */
    Unbinder unbinder;

    /**
     * The last successful profile reply; it is replaced on every onSuccess and never cleared.
     */
    ResultBean userBean;
    @BindView(R.id.tvCollects)
    TextView tvCollects;
    @BindView(R.id.tvFocus)
    TextView tvFocus;
    @BindView(R.id.tvLooks)
    TextView tvLooks;
    @BindView(R.id.tvCoupons)
    TextView tvCoupons;

    @BindView(R.id.tvWdsp)
    TextView tvWdsp;
    @BindView(R.id.tvLsqb)
    TextView tvLsqb;
    @BindView(R.id.tvYqhy)
    TextView tvYqhy;
    @BindView(R.id.tvAllOrder)
    TextView tvAllOrder;
    @BindView(R.id.tvDfk)
    TextView tvDfk;
    @BindView(R.id.tvDfh)
    TextView tvDfh;
    @BindView(R.id.tvDsh)
    TextView tvDsh;
    @BindView(R.id.tvDpj)
    TextView tvDpj;

    @BindView(R.id.llScj)
    LinearLayout llScj;
    @BindView(R.id.llGzdp)
    LinearLayout llGzdp;
    @BindView(R.id.llZj)
    LinearLayout llZj;
    @BindView(R.id.llYhq)
    LinearLayout llYhq;
    @BindView(R.id.llSytg)
    LinearLayout llSytg;
    @BindView(R.id.llWdgz)
    LinearLayout llWdgz;
    @BindView(R.id.llWdsp)
    LinearLayout llWdsp;
    @BindView(R.id.llYqhy)
    LinearLayout llYqhy;
    /**
     * Order-status badges; getUserInfo shows each one only when its count is a non-empty string
     * other than "0".
     */
    @BindView(R.id.tvCount1)
    TextView tvCount1;
    @BindView(R.id.tvCount2)
    TextView tvCount2;
    @BindView(R.id.tvCount3)
    TextView tvCount3;
    @BindView(R.id.tvCount4)
    TextView tvCount4;
    @BindView(R.id.tvCount5)
    TextView tvCount5;

    /**
     * Role from the last profile reply that carried one: "1" picks the shop-owner menu, "2" the
     * manufacturer menu, and anything else, including this starting "0", the customer menu.
     */
    private String userType = "0";
    /**
     * Live-stream flag. Only "1" lets the 我要直播 entry open AnchorUserHomeFra; any other value shows
     * a toast asking the user to contact support. It stays "0" until a reply carries a non-null
     * value.
     */
    private  String anchor="0";


    /**
     * Registers for EVT_EDITINFO, sends every tappable header, counter and order view to onClick,
     * and sets up an empty four-column grid that stays empty until the first successful
     * getUserInfo fills menuBeans.
     */
    @Override
    protected void initView() {
        eventCenter.registEvent(this, EventCenter.EventType.EVT_EDITINFO);

        flMessage.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);

        llScj.setOnClickListener(this);
        llGzdp.setOnClickListener(this);
        llZj.setOnClickListener(this);
        llYhq.setOnClickListener(this);
        llSytg.setOnClickListener(this);
        llWdgz.setOnClickListener(this);
        llWdsp.setOnClickListener(this);
        llYqhy.setOnClickListener(this);

        tvAllOrder.setOnClickListener(this);
        tvDfk.setOnClickListener(this);
        tvDfh.setOnClickListener(this);
        tvDsh.setOnClickListener(this);
        tvDpj.setOnClickListener(this);
        tvSh.setOnClickListener(this);

        ivSck.setOnClickListener(this);

        menuBeans = new ArrayList<>();
        menuAdapter = new MenuAdapter(getContext(), menuBeans);
        rvBottom.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvBottom.setAdapter(menuAdapter);

        // Grid taps dispatch on the label text of the tapped item, so the labels added in
        // getUserInfo must match these case strings exactly, and a label with no case does
        // nothing. The Bundle is filled only for the registration and FAQ entries.
        menuAdapter.setOnItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Bundle bundle = new Bundle();
                switch (menuBeans.get(position).menu) {
                    case "我的评价":
                        ActivitySwitcher.startFragment(getActivity(), UserEvaluateFra.class);
                        break;
                    case "进货单":
                        ActivitySwitcher.startFragment(getActivity(), JhdFra.class);
                        break;
                    case "我的资产":
                        ActivitySwitcher.startFragment(getActivity(), LsqbFra.class);
                        break;
                    case "我要直播":
                        if(anchor.equals("1")){
                            ActivitySwitcher.startFragment(getActivity(), AnchorUserHomeFra.class);
                        }else{
                            ToastUtil.show("联系平台客服，添加权限");
                        }
                        break;
                    case "客服中心":
                        ActivitySwitcher.startFragment(getActivity(), KfzxFra.class);
                        break;
                    case "我的设置":
                        ActivitySwitcher.startFragment(getActivity(), SettingFra.class);
                        break;
                    case "店铺注册":
                        // Both registration entries open ApplyLsShopFra and differ only in the
                        // type value: "1" here and "2" for 厂家注册.
                        bundle.putString("type", "1");
                        ActivitySwitcher.startFragment(getActivity(), ApplyLsShopFra.class, bundle);
                        break;
                    case "厂家注册":
                        bundle.putString("type", "2");
                        ActivitySwitcher.startFragment(getActivity(), ApplyLsShopFra.class, bundle);
                        break;
                    case "收货地址":
                        ActivitySwitcher.startFragment(getActivity(), AddressListFra.class);
                        break;
                    case "常见问题":
                        bundle.putString("type", "1");
                        ActivitySwitcher.startFragment(getActivity(), AgreementListFra.class, bundle);
                        break;
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int rootLayout() {
        return R.layout.fra_mine;
    }

    /**
     * Bindings are released after super so the fields let go of the destroyed view; a reply
     * arriving later is handled by the getView check in getUserInfo.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Refreshes on every return to the page, but only once userId (a field declared outside this
     * class) is non-empty; with no user nothing is requested and the views keep their layout
     * defaults.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtil.isEmpty(userId))
            getUserInfo();
    }

    /**
     * 刷新个人数据
     */
    private void getUserInfo() {
        // Only the uid is sent. Every callback except onSuccess is empty, so a failed or errored
        // request leaves the page showing what the previous refresh set.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        mOkHttpHelper.post_json(getContext(), Url.userInfo, params, new BaseCallback<ResultBean>() {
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
            public void onError(Response response, int code, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean bean) {
                // The global name, icon and invite code and the RongIM user cache are written
                // before the view check, so they change even when this page's views are gone.
                userBean = bean;
                PicassoUtil.setImag(getContext(), userBean.icon, ivIcon);
                PicassoUtil.setImag(getContext(), userBean.image, ivSck);
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, bean.nickname, Uri.parse(bean.icon)));
                AppConsts.userName = userBean.nickname;
                AppConsts.userIcon = userBean.icon;
                AppConsts.inviteCode = userBean.inviteCode;
                // After the user left (view gone, fields unbound) only the values above are kept.
                if (getView() == null) return;
                tvNickName.setText(userBean.nickname);
                // Each counter keeps its previous text when the reply leaves its field empty.
                if (!StringUtil.isEmpty(userBean.collects))
                    tvCollects.setText(userBean.collects);
                if (!StringUtil.isEmpty(userBean.focus))
                    tvFocus.setText(userBean.focus);
                if (!StringUtil.isEmpty(userBean.looks))
                    tvLooks.setText(userBean.looks);
                if (!StringUtil.isEmpty(userBean.coupons))
                    tvCoupons.setText(userBean.coupons);


                // A null anchor keeps the earlier value, so a reply without the field does not
                // take away a live-stream permission seen before.
                if(bean.anchor!=null){
                    anchor=bean.anchor;
                }

                // Example: count1 "3" makes the badge visible with text 3, while "0" or an empty
                // string hides it with GONE. The same rule repeats for counts 2 to 5.
                if (!StringUtil.isEmpty(userBean.count1)&&!userBean.count1.equals("0")) {
                    tvCount1.setVisibility(View.VISIBLE);
                    tvCount1.setText(userBean.count1 );
                }else {
                    tvCount1.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(userBean.count2)&&!userBean.count2.equals("0")) {
                    tvCount2.setVisibility(View.VISIBLE);
                    tvCount2.setText(userBean.count2);
                }else {
                    tvCount2.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(userBean.count3)&&!userBean.count3.equals("0")) {
                    tvCount3.setVisibility(View.VISIBLE);
                    tvCount3.setText(userBean.count3);
                }else {
                    tvCount3.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(userBean.count4)&&!userBean.count4.equals("0")) {
                    tvCount4.setVisibility(View.VISIBLE);
                    tvCount4.setText(userBean.count4);
                }else {
                    tvCount4.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(userBean.count5)&&!userBean.count5.equals("0")) {
                    tvCount5.setVisibility(View.VISIBLE);
                    tvCount5.setText(userBean.count5);
                }else {
                    tvCount5.setVisibility(View.GONE);
                }


                // As with anchor, a null type leaves the previous role and its menu in place.
                if(bean.type!=null){
                    userType = bean.type;
                }
                // The list is emptied and the adapter notified before refilling, so repeated
                // refreshes never stack duplicate entries.
                menuBeans.clear();
                menuAdapter.notifyDataSetChanged();
                // Shop owners get 5 role entries, manufacturers 4 and customers 6. With the two
                // entries appended below, that gives 7, 6 or 8 tiles, which fill 2 rows of the
                // four-column grid.
                if (userType.equals("1")) {//店主
                    menuBeans.add(new MenuBean("我的评价", R.mipmap.ic_mine_wdpj));
                    menuBeans.add(new MenuBean("我的资产", R.mipmap.ic_mine_wdgz));
                    menuBeans.add(new MenuBean("收货地址", R.mipmap.ic_mine_jhd));
                    menuBeans.add(new MenuBean("我要直播", R.mipmap.ic_mine_wyzb));
                    menuBeans.add(new MenuBean("客服中心", R.mipmap.ic_mine_kfzx));
                } else if (userType.equals("2")) {//厂家
                    menuBeans.add(new MenuBean("我的评价", R.mipmap.ic_mine_wdpj));
                    menuBeans.add(new MenuBean("收货地址", R.mipmap.ic_mine_jhd));
                    menuBeans.add(new MenuBean("我要直播", R.mipmap.ic_mine_wyzb));
                    menuBeans.add(new MenuBean("客服中心", R.mipmap.ic_mine_kfzx));
                } else {//顾客
                    menuBeans.add(new MenuBean("我的评价", R.mipmap.ic_mine_wdpj));
                    menuBeans.add(new MenuBean("收货地址", R.mipmap.ic_mine_jhd));
                    menuBeans.add(new MenuBean("我要直播", R.mipmap.ic_mine_wyzb));
                    menuBeans.add(new MenuBean("店铺注册", R.mipmap.ic_mine_sqlss));
                    menuBeans.add(new MenuBean("厂家注册", R.mipmap.ic_mine_sqcgmd));
                    menuBeans.add(new MenuBean("客服中心", R.mipmap.ic_mine_kfzx));
                }
                // 常见问题 and 我的设置 end the menu for every role.
                menuBeans.add(new MenuBean("常见问题", R.mipmap.ic_mine_sz));
                menuBeans.add(new MenuBean("我的设置", R.mipmap.ic_mine_sz));
                menuAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * One handler for all fixed views set up in initView. Each id opens one fragment, and the six
     * order entries share UserOrderFra, differing only in the position extra.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.flMessage://消息中心

                ActivitySwitcher.startFragment(getActivity(), MessageFra.class);
                break;
            case R.id.ivSck:

                ActivitySwitcher.startFragment(getActivity(), SckFra.class);
                break;
            case R.id.llUserInfo://个人信息

                ActivitySwitcher.startFragment(getActivity(), UserInfoFra.class);
                break;


            case R.id.llScj://收藏夹

                ActivitySwitcher.startFragment(getActivity(), UserCollectFra.class);
                break;
            case R.id.llGzdp://关注店铺

                ActivitySwitcher.startFragment(getActivity(), UserGzdpFra.class);
                break;
            case R.id.llZj://足迹

                ActivitySwitcher.startFragment(getActivity(), UserZujiFra.class);
                break;
            case R.id.llYhq://优惠券

                ActivitySwitcher.startFragment(getActivity(), UserCouponFra.class);

                break;
            case R.id.llSytg://收益

                ActivitySwitcher.startFragment(getActivity(), WdqbFra.class);
                break;
            case R.id.llWdgz://我的关注

                ActivitySwitcher.startFragment(getActivity(), UserAttendFra.class);
                break;
            case R.id.llWdsp://我的视频

                ActivitySwitcher.startFragment(getActivity(), UserVideoFra.class);
                break;
            case R.id.llYqhy://邀请好友

                ActivitySwitcher.startFragment(getActivity(), UserInviteInfoFra.class);
                break;


            case R.id.tvAllOrder://全部订单

                // Positions run 0 to 5 in the order of these cases, from all orders through 待付款,
                // 待发货, 待收货, the unlabelled tvDpj at 4, and 售后 at 5.
                bundle.putInt("position",0);
                ActivitySwitcher.startFragment(getActivity(), UserOrderFra.class, bundle);
                break;
            case R.id.tvDfk://待付款

                bundle.putInt("position",1);
                ActivitySwitcher.startFragment(getActivity(), UserOrderFra.class, bundle);
                break;
            case R.id.tvDfh://待发货

                bundle.putInt("position",2);
                ActivitySwitcher.startFragment(getActivity(), UserOrderFra.class, bundle);
                break;
            case R.id.tvDsh://待收货

                bundle.putInt("position",3);
                ActivitySwitcher.startFragment(getActivity(), UserOrderFra.class, bundle);
                break;
            case R.id.tvDpj:

                bundle.putInt("position",4);
                ActivitySwitcher.startFragment(getActivity(), UserOrderFra.class, bundle);
                break;
            case R.id.tvSh://售后

                bundle.putInt("position",5);
                ActivitySwitcher.startFragment(getActivity(), UserOrderFra.class, bundle);
                break;
        }
    }

    /**
     * The EVT_EDITINFO registration lasts until here rather than onDestroyView, so events can
     * still arrive when only the view is gone, and the success handler's getView check covers that
     * case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        eventCenter.unregistEvent(this, EventCenter.EventType.EVT_EDITINFO);
        eventCenter.unregistEvent(this, EventCenter.EventType.EVT_RZSUCCESS);
    }

    /**
     * Called through MPermissions when request 1003 is denied; it only shows a toast asking for
     * the phone permission.
     */
    @PermissionDenied(1003)
    public void pmsLocationError() {
        ToastUtil.show( "请设置电话权限");
    }

    /**
     * Grant callback for request 1003; it has no body, so a grant has no visible effect on this
     * page.
     */
    @PermissionGrant(1003)
    public void pmsLocationSuccess() {

    }

    /**
     * MPermissions handles the result first, so the annotated callbacks above run before the
     * superclass sees the same result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The superclass gets the event first. On EVT_EDITINFO, userId is reread from the "uid"
     * preference (default "") before the refresh, so the request uses the stored id rather than
     * the earlier field value.
     */
    @Override
    public void onEvent(EventCenter.HcbEvent event) {
        super.onEvent(event);
        switch (event.type) {
            case EVT_EDITINFO://用户信息修改

                userId = SharePrefUtil.getString(getContext(), "uid", "");
                getUserInfo();
                break;
        }
    }

}
