/*
 * Shows one author's profile page, built from four parts: a header filled by a userData request, a
 * follow toggle, a link to the fans list and a two-tab pager. onCreate sets the layout, binds the
 * views and calls initView. initView reads the author id from the "uid" intent extra, requests the
 * profile only when that id is present, and wires up the pager and listeners. The response
 * callback writes straight into the bound views. The follow label's text doubles as the follow
 * state, which onClick reads and collectUser restores on failure.
 */
package com.dorrivik.pdc.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.SpotsCallBack;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.fragment.UserHomeLivingRecordFra;
import com.dorrivik.pdc.ui.activity.fragment.UserHomeVideoFra;
import com.dorrivik.pdc.ui.fragment.user.FansListFra;
import com.dorrivik.pdc.utils.ImageFilter;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.SharePrefUtil;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.view.SimpleToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 个人主页
 */
public class UserHomeAct extends BaseFragAct implements View.OnClickListener {


    @BindView(R.id.ivAnchorBj)
    ImageView ivAnchorBj;
    @BindView(R.id.ivIcon)
    CircleImageView ivIcon;
    @BindView(R.id.tvAtten)
    TextView tvAtten;
    @BindView(R.id.tvfans)
    TextView tvfans;
    @BindView(R.id.tvnickname)
    TextView tvnickname;
    @BindView(R.id.tvcontent)
    TextView tvcontent;
    @BindView(R.id.tvsex)
    TextView tvsex;
    @BindView(R.id.tvaddress)
    TextView tvaddress;
    @BindView(R.id.llFans)
    LinearLayout llFans;
    @BindView(R.id.toolbar)
    SimpleToolbar toolbar;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout collapsing;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.activity_main)
    CoordinatorLayout activityMain;
    /**
     * Set to the activity itself in onCreate; used as the context for requests, image loading and
     * preferences.
     */
    private Context mContext;

    /**
     * The author whose page is shown, read once in initView. It may be null, in which case no
     * profile request is made but both tabs still receive a null authorId.
     */
    private String author_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_home);
        // Binding must follow setContentView, since the lookups search the already inflated
        // layout.
        ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    private void initView() {
        // mImmersionBar is a field of the base activity; the status bar is made transparent before
        // any content loads.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();
        author_id = getIntent().getStringExtra("uid");
        if (author_id != null) {
            userData();
        }

        List<Fragment> fragments = new ArrayList<>();
        // Titles pair with the fragments list by index: 0 is the video tab and 1 the live record
        // tab, so both must keep the same order.
        String[] titles = {"TA的视频", "直播记录"};
        // One Bundle instance serves as arguments for both fragments. The fans click later reuses
        // it and adds a "uid" key to it.
        Bundle bundle = new Bundle();

        bundle.putString("authorId", author_id);
        UserHomeVideoFra userHomeVideoFra = new UserHomeVideoFra();
        userHomeVideoFra.setArguments(bundle);                 //TA的视频
        UserHomeLivingRecordFra userHomeLivingRecordFra = new UserHomeLivingRecordFra();
        userHomeLivingRecordFra.setArguments(bundle);   //个人主页直播记录
        fragments.add(userHomeVideoFra);
        fragments.add(userHomeLivingRecordFra);

        // The tab strip is built from the pager's adapter, so setViewPager has to come after
        // setAdapter.
        MFragmentStatePagerAdapter adapter = new MFragmentStatePagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        // tvAtten goes to this activity's onClick; back and fans use their own listeners.
        tvAtten.setOnClickListener(this);
        toolbar.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the author id under "uid" in the shared bundle before opening FansListFra
                // with it.
                bundle.putString("uid", author_id);
                ActivitySwitcher.startFragment(mContext, FansListFra.class, bundle);
            }
        });


    }

    /**
     * 创作着信息
     */
    private void userData() {
        // uid is the signed-in user from preferences, sent as an empty string when none is stored;
        // author_id is the profile being viewed.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(mContext, "uid", ""));
        map.put("author_id", author_id);
        OkHttpHelper.getInstance().post_json(mContext, Url.userData, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Address, fans and nickname are set as received, while content and icon are
                // skipped when empty, so the layout's own text or image stays.
                tvaddress.setText(resultBean.address);
                if (!StringUtil.isEmpty(resultBean.content)) {
                    tvcontent.setText(resultBean.content);
                }
                tvfans.setText(resultBean.fans);
                if (!StringUtil.isEmpty(resultBean.icon)) {
                    PicassoUtil.setImag(mContext, resultBean.icon, ivIcon);
                    // The same icon is fetched again as a Bitmap, blurred through
                    // ImageFilter.blurBitmap with 20f, and set on ivAnchorBj.
                    Glide.with(mContext).asBitmap().load(resultBean.icon).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap blur = ImageFilter.blurBitmap(mContext, resource, 20f);
                            ivAnchorBj.setImageBitmap(blur);
                        }
                    });
                }

                tvnickname.setText(resultBean.nickname);
                if (resultBean.sex != null) {
                    // Only "0" and "1" map to a label (female, male); null or any other value
                    // leaves tvsex unchanged.
                    switch (resultBean.sex) {
                        case "0":
                            tvsex.setText("女");
                            break;
                        case "1":
                            tvsex.setText("男");
                            break;
                    }
                }
                // Only the exact string "1" counts as followed, and null or any other value shows
                // the follow label. onClick later reads this text back as the state.
                if ("1".equals(resultBean.collect)) {
                    tvAtten.setText("已关注");
                } else {
                    tvAtten.setText("关注");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * 点击关注或取消关注
     */
    @Override
    public void onClick(View v) {
        // The follow state is taken from the label text itself. "2" unfollows and "1" follows. The
        // label flips at once, without waiting for the request, and flips back if it fails.
        if (v.getId() == R.id.tvAtten) {
            if (tvAtten.getText().toString().equals("已关注")) {
                collectUser(author_id, "2");
                tvAtten.setText("关注");
            } else {
                collectUser(author_id, "1");
                tvAtten.setText("已关注");
            }
        }
    }

    /**
     * 关注取关接口
     */
    private void collectUser(String otherId, String type) {
        // A failed or refused request puts back the label that onClick flipped.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(mContext, "uid", ""));
        map.put("otherId", otherId);
        map.put("type", type);
        // A plain BaseCallback with every method overridden; success does nothing, so a good
        // response keeps the label onClick already set.
        OkHttpHelper.getInstance().post_json(mContext, Url.collectUser, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Example: a follow (type "1") that errors puts the label back to 关注, its text
                // before the click; an unfollow (type "2") puts back 已关注.
                tvAtten.setText("1".equals(type) ? "关注" : "已关注");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Same restore as onError, for the other failure path the callback reports.
                tvAtten.setText("1".equals(type) ? "关注" : "已关注");
            }

            @Override
            public void onResponse(Response response) {

            }
        });
    }


}
