/*
 * Runs the broadcaster's side of a live room, whose room number, anchor id and access token come
 * from the launching intent. Startup sends two HTTP requests that fill the header and avatars,
 * then starts the Zego SDK. Only after the SDK init callback does it log in as role 1, and only
 * after a successful login does it preview and publish the camera stream and register the IM
 * callback. Incoming room messages go to a gift banner, a goods card or the comment list. Tapping
 * a comment opens a mute or kick dialog for that sender, and onDestroy tears everything down in
 * reverse order.
 */
package com.dorrivik.pdc.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrivik.pdc.AppConsts;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.GiftBean;
import com.dorrivik.pdc.bean.LivingGoodsBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.adapter.CommentAdapter;
import com.dorrivik.pdc.ui.fragment.dialog.AnchorInfoDialog;
import com.dorrivik.pdc.ui.fragment.dialog.LivingGoodsDialog;
import com.dorrivik.pdc.ui.fragment.dialog.LivingPeopleDialog;
import com.dorrivik.pdc.ui.fragment.living.UserLivingEndFra;
import com.dorrivik.pdc.utils.KeyboardUtil;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.SharePrefUtil;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.utils.ToastUtil;
import com.dorrivik.pdc.view.AndienceDoDialog;
import com.dorrivik.pdc.view.NormalDialog;
import com.dorrivik.pdc.zg.ZGBaseHelper;
import com.dorrivik.pdc.zg.ZGConfigHelper;
import com.dorrivik.pdc.zg.ZGPublishHelper;
import com.dorrivik.pdc.zg.util.ZegoUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

/**
 * 用户直播界面
 */
public class LiveAct extends BaseFragAct implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these view fields, so they are null until then. initView
     * reads them and therefore has to run after the bind. playView is the surface the camera
     * preview is drawn on in publish.
     */
    @BindView(R.id.play_view)
    TextureView playView;
    @BindView(R.id.tvRoomId)
    TextView tvRoomId;
    @BindView(R.id.ivOff)
    ImageView ivOff;
    @BindView(R.id.rvComment)
    RecyclerView rvComment;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.parentLayout)
    FrameLayout parentLayout;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.llPeople)
    LinearLayout llPeople;
    @BindView(R.id.ivHead1)
    CircleImageView ivHead1;
    @BindView(R.id.ivHead2)
    CircleImageView ivHead2;
    @BindView(R.id.ivHead3)
    CircleImageView ivHead3;
    @BindView(R.id.ivNum)
    ImageView ivNum;
    @BindView(R.id.tvPeopleNum)
    TextView tvPeopleNum;
    @BindView(R.id.ivUserIcon)
    CircleImageView ivUserIcon;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSl)
    TextView tvSl;
    @BindView(R.id.tvAtten)
    TextView tvAtten;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivCar)
    ImageView ivCar;
    @BindView(R.id.ivMY)
    ImageView ivMY;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    /**
     * These gift banner views are filled from a GiftBean in showGift and shown inside llGift.
     */
    @BindView(R.id.ivUserGift)
    GifImageView ivUserGift;
    @BindView(R.id.tvGiftName)
    TextView tvGiftName;
    @BindView(R.id.ivUserIconGift)
    CircleImageView ivUserIconGift;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.llGift)
    FrameLayout llGift;
    /**
     * These goods card views are filled from a LivingGoodsBean in showGoods and shown inside
     * llGoods.
     */
    @BindView(R.id.ivImage)
    RoundedImageView ivImage;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.llGoods)
    LinearLayout llGoods;


    /**
     * Set to the activity itself in initView, so it is the same object as context. The avatar
     * loads and the dialogs use this field; showGift and showGoods use context.
     */
    Context mConrext;
    /**
     * The adapter is built on dataListBeans, so a message only appears after it is added to that
     * list and notifyDataSetChanged runs.
     */
    CommentAdapter adapter;
    List<ZegoRoomMessage> dataListBeans;
    /**
     * Read from the intent extra "anchorId". It is sent as uid when muting or kicking, and passed
     * to the end-of-live screen.
     */
    String anchorId;
    private String accessToken;
    private Context context;

    /**
     * Passed as the role to loginRoom; nothing in this class changes it.
     */
    private int roomRole = 1;//1为主播，2为观众
    private String roomId;
    /**
     * Set equal to roomId in initView and used as the stream name when publishing.
     */
    private String streamID;

    /**
     * A new dialog is created on every tap of the people count or the people bar.
     */
    LivingPeopleDialog livingPeopleDialog;
    /**
     * Holds the latest room user list response; userList keeps a copy of its dataList.
     */
    ResultBean bean;
    List<DataListBean> userList;
    /**
     * Starts true because onInitSDK turns beauty on at level 3. The ivMY button flips it each time
     * it switches beauty off (0) or on (3).
     */
    private boolean isMy = true;//美颜
    /**
     * income fades the gift banner in over 2000 ms and then chains into out, which fades it over
     * 2000 ms and hides it. One gift therefore stays up for about 4 s.
     */
    AnimationSet income;
    AnimationSet out;
    /**
     * incomeGoods only fades the goods card in. outGoods is started later by the goodsHandler
     * timer and hides the card when it ends.
     */
    AnimationSet incomeGoods;
    /**
     * Holds the single pending auto-hide for the goods card. It is cleared before each new goods
     * card and in onDestroy, so no fade-out is left to run on a destroyed screen.
     */
    private final Handler goodsHandler = new Handler();
    AnimationSet outGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live);
        ButterKnife.bind(this);
        context = this;
        // The window resizes for the soft keyboard; addLayoutListener then measures how far the
        // input bar is covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must come after ButterKnife.bind, because initView writes to the bound views straight
        // away.
        initView();
    }

    private void initView() {
        mConrext = this;
        // The extra is named "roomNum". If it is missing, roomId is null and the label reads
        // "ID:null" through string concatenation.
        roomId = getIntent().getStringExtra("roomNum");
        tvRoomId.setText("ID:" + roomId);
        anchorId = getIntent().getStringExtra("anchorId");
        accessToken = getIntent().getStringExtra("accessToken");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕
        streamID = roomId;

        // Also copied into the static AppConsts.anchorId.
        AppConsts.anchorId = anchorId;

        // These three calls only start asynchronous work: two HTTP posts and the SDK init. Their
        // results arrive later in callbacks.
        getRoomUserList();
        anchorInfo();
        onInitSDK();

        // mImmersionBar is not declared in this class; here it makes the status bar transparent
        // over the video.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();

        //评论消息
        dataListBeans = new ArrayList<>();
        // Both lists start empty. userList is refilled on each room user list response, and
        // dataListBeans grows with every comment shown.
        userList = new ArrayList<>();
        adapter = new CommentAdapter(LiveAct.this, dataListBeans);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(adapter);

        // Whether registered as this or this::onClick, every click reaches the same onClick
        // switch.
        ivClose.setOnClickListener(this);
        ivCar.setOnClickListener(this);
        ivMY.setOnClickListener(this);
        ivOff.setOnClickListener(this::onClick);
        ivUserIcon.setOnClickListener(this::onClick);
        tvPeopleNum.setOnClickListener(this::onClick);
        llPeople.setOnClickListener(this::onClick);
        tvSend.setOnClickListener(this::onClick);

        // Keeps llBottom, the comment input bar, above the soft keyboard by scrolling
        // parentLayout.
        addLayoutListener(parentLayout, llBottom);
        //礼物动画
        income = new AnimationSet(true);
        // The gift fade-in. Its listener below starts out when it ends, so showGift only has to
        // start income.
        AlphaAnimation inComeAnimation = new AlphaAnimation(0, 1);
        inComeAnimation.setDuration(2000);//设置动画持续时间
        income.addAnimation(inComeAnimation);

        out = new AnimationSet(true);
        AlphaAnimation outAnimation = new AlphaAnimation(1, 0);
        outAnimation.setDuration(2000);
        out.addAnimation(outAnimation);

        income.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining here means the fade-out always follows a completed fade-in, without a
                // timer.
                llGift.startAnimation(out);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the banner after the fade keeps it from covering the video or taking
                // touches until the next gift.
                llGift.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //商品动画
        incomeGoods = new AnimationSet(true);
        // The goods fade-in has no end listener; the fade-out is timed by goodsHandler in
        // showGoods instead.
        AlphaAnimation inComeAnimation1 = new AlphaAnimation(0, 1);
        inComeAnimation1.setDuration(2000);//设置动画持续时间
        incomeGoods.addAnimation(inComeAnimation1);

        outGoods = new AnimationSet(true);
        AlphaAnimation outAnimation1 = new AlphaAnimation(1, 0);
        outAnimation1.setDuration(2000);
        outGoods.addAnimation(outAnimation1);

        outGoods.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The goods card stays hidden until the next type-100 message calls showGoods.
                llGoods.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //评论点击
        adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            // Tapping a comment looks up its sender and opens the mute or kick dialog in
            // getUserInfo.
            @Override
            public void OnItemClick(int position) {
                // position indexes dataListBeans, the same list the adapter shows. Entries
                // added by the send button carry the anchor's own fromUserID.
                getUserInfo(dataListBeans.get(position).fromUserID);
            }
        });
    }

    /**
     * Starts SDK init with the app id, sign and test flag from ZegoUtil. Room login waits for this
     * completion callback, which ignores its result code.
     */
    public void onInitSDK() {
        //init SDK
        ZGBaseHelper.sharedInstance().initZegoSDK(ZegoUtil.getAppID(), ZegoUtil.getAppSign(), ZegoUtil.getIsTestEnv(), new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int i) {
                // The user identity has to be set before loginRoom, which runs next in this
                // callback.
                ZGBaseHelper.sharedInstance().setUser(AppConsts.userId, AppConsts.userName);
                // Level 3 matches the initial isMy = true, so the first tap on ivMY turns beauty
                // off.
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().enableBeautifying(3);// 开启美颜
                loginRoom();
            }
        });
    }

    /**
     * 登录房间
     */
    private void loginRoom() {
        // A stateCode of 0 means success. Publishing and the IM callback start only then; on any
        // other code a toast is shown and the room stays without a stream or message handling.
        ZGBaseHelper.sharedInstance().loginRoom(roomId, roomRole, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int stateCode, ZegoStreamInfo[] zegoStreamInfos) {
                if (stateCode != 0) {
                    ToastUtil.show("登录房间失败");
                } else {
                    publish();
                    setIM();
                }
            }
        });

        // Registered right after the login request. Every handler is empty, so kick-outs,
        // disconnects, reconnects and stream updates get no reaction here.
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onKickOut(int i, String s, String s1) {

            }

            @Override
            public void onDisconnect(int i, String s) {

            }

            @Override
            public void onReconnect(int i, String s) {

            }

            @Override
            public void onTempBroken(int i, String s) {

            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            @Override
            public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

            }

            @Override
            public void onStreamUpdated(int i, ZegoStreamInfo[] zegoStreamInfos, String s) {

            }
        });
    }

    /**
     * 设置IM，接收消息
     */
    private void setIM() {
        // Registered only after a successful login, from the loginRoom callback.
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setZegoIMCallback(new IZegoIMCallback() {

            @Override
            public void onUserUpdate(ZegoUserState[] zegoUserStates, int i) {
                Log.e("IM","onUserUpdate");
            }

            // The scroll targets the last item once this batch is added. A category-4
            // message goes to the gift banner even if its type is 100, because category is tested
            // first.
            @Override
            public void onRecvRoomMessage(String s, ZegoRoomMessage[] zegoRoomMessages) {
                // Each message is handled on its own. Gifts and goods do not enter the comment
                // list, so positions in dataListBeans match only comments.
                for (int i = 0; i < zegoRoomMessages.length; i++) {
                    if (zegoRoomMessages[i].messageCategory == 4){
                        showGift(zegoRoomMessages[i].content);
                    }else if (zegoRoomMessages[i].messageType == 100){
                        showGoods(zegoRoomMessages[i].content);
                    }else {
                        if(zegoRoomMessages != null && zegoRoomMessages.length > 0){
                            dataListBeans.add(zegoRoomMessages[i]);
                        }
                        // Runs once for each comment message in the batch.
                        adapter.notifyDataSetChanged();
                    }
                }
                if (dataListBeans.size() > 0) {
                    rvComment.smoothScrollToPosition(dataListBeans.size()-1);
                }
            }

            @Override
            public void onUpdateOnlineCount(String s, int i) {
                // The online count replaces the people number text. That text is what the close
                // action later passes on as peopleNum.
                tvPeopleNum.setText(i+"");
                // Every count change triggers a new room user list request, which refreshes the
                // three avatars.
                getRoomUserList();
            }

            @Override
            public void onRecvBigRoomMessage(String s, ZegoBigRoomMessage[] zegoBigRoomMessages) {
                Log.e("IM","onRecvBigRoomMessage");
            }
        });
    }

    /**
     * 显示商品
     *
     * @param content ：json字符串
     */
    private void showGoods(String content) {
        // The message content must be JSON for LivingGoodsBean. Gson throws on malformed JSON, and
        // nothing here catches it.
        Gson gson = new Gson();
        LivingGoodsBean bean = gson.fromJson(content, LivingGoodsBean.class);
        PicassoUtil.setImag(context, bean.image, ivImage);
        tvTitle.setText(bean.title);
        // The price is shown with a yuan sign prefix; for example, a price of 9.9 reads "¥9.9".
        tvPrice.setText("¥" + bean.price);
        llGoods.setVisibility(View.VISIBLE);
        llGoods.startAnimation(incomeGoods);

        //10S后自动消失, counted from the newest goods
        goodsHandler.removeCallbacksAndMessages(null);
        // For example, goods at 0 s and again at 4 s: the first timer is removed, the fade-out
        // starts at 14 s, and outGoods hides the card at 16 s.
        goodsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                llGoods.startAnimation(outGoods);
            }
        }, 10000);
    }

    /**
     * 显示动画
     *
     * @param content :json字符串
     */
    private void showGift(String content) {
        // The banner is made visible before the data is read, so it fades in even while the images
        // are still loading.
        llGift.setVisibility(View.VISIBLE);
        llGift.startAnimation(income);
        Gson gson = new Gson();
        // icon fills the sender's avatar and image fills the gif view. The title gets a "送出 "
        // prefix and nickname names the sender.
        GiftBean bean = gson.fromJson(content, GiftBean.class);
        PicassoUtil.setImag(context, bean.icon, ivUserIconGift);
        PicassoUtil.setImag(context, bean.image, ivUserGift);
        tvGiftName.setText("送出 " + bean.title);
        tvUserName.setText(bean.nickname);
        // Starting income again after the views are filled restarts the 2000 ms fade-in from here.
        // The chained out then follows and hides the banner.
        llGift.setVisibility(View.VISIBLE);
        llGift.startAnimation(income);
    }

    /**
     * 开始推流
     */
    private void publish() {
        //先预览，再推流
        ZGPublishHelper.sharedInstance().startPreview(playView);
        // ZGPublishHelper.startPreview binds playView first; the live room's own preview mode and
        // start follow.
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewViewMode(1);
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().startPreview();
        // Uses streamID, which is the room id. A false return only shows a toast; the publisher
        // callback below is still registered.
        boolean isPublish = ZGPublishHelper.sharedInstance().startPublishing(streamID, "", 0);
        if (!isPublish) {
            ToastUtil.show("推流失败");
        }

        ZGPublishHelper.sharedInstance().setPublisherCallback(new IZegoLivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int i, String s, HashMap<String, Object> hashMap) {
                // A non-zero publish state is reported with a toast and nothing else.
                if (i != 0) {
                    ToastUtil.show("拉流失败");
                }
            }

            @Override
            public void onCaptureVideoFirstFrame() {

            }

            @Override
            public void onCaptureAudioFirstFrame() {

            }

            @Override
            public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {

            }

            @Override
            public void onCaptureVideoSizeChangedTo(int i, int i1) {

            }

            @Override
            public void onJoinLiveRequest(int i, String s, String s1, String s2) {

            }
        });
    }


    /**
     * 主播信息
     */
    private void anchorInfo() {
        // The uid comes from shared preferences under "uid", defaulting to an empty string if it
        // was never saved.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SharePrefUtil.getString(context, "uid", ""));

        OkHttpHelper.getInstance().post_json(this, Url.anchorInfo, map, new BaseCallback<ResultBean>() {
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
                // Fills the header with avatar, nickname and gift count, and sets the follow
                // label.
                PicassoUtil.setImag(context, resultBean.icon, ivUserIcon);
                tvName.setText(resultBean.nickname);
                tvSl.setText("礼物：" + resultBean.gifts);
                // isAtte must not be null here or equals throws. "1" shows the followed label; any
                // other value shows the follow label.
                if (resultBean.isAtte.equals("1")) {
                    tvAtten.setText("已关注");
                } else {
                    tvAtten.setText("关注");
                }
            }

            // Failures and errors are left empty, so the header keeps its layout defaults if the
            // request fails.
            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * 房间人员列表
     */
    private void getRoomUserList() {
        // Posts roomId, so it relies on initView having read the extra first.
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", roomId);

        OkHttpHelper.getInstance().post_json(this, Url.roomUserList, map, new BaseCallback<ResultBean>() {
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
                // The old list is cleared even when the new dataList is null. In that case
                // userList ends up empty and the avatars keep their previous state.
                userList.clear();
                bean = resultBean;
                if (resultBean.dataList != null) {
                    userList.addAll(resultBean.dataList);
                    // At most three avatars are shown, from the first three entries. For example,
                    // five users fill heads 1 to 3 with entries 0 to 2.
                    // the heads past the list hide
                    ivHead1.setVisibility(View.GONE);
                    // All three are hidden first, so a shrinking list hides the heads it no longer
                    // fills; with 0 users all stay hidden.
                    ivHead2.setVisibility(View.GONE);
                    ivHead3.setVisibility(View.GONE);
                    switch (resultBean.dataList.size()) {
                        case 0:
                            break;
                        case 1:
                            ivHead1.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(mConrext, userList.get(0).icon, ivHead1);
                            break;
                        case 2:
                            ivHead1.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(mConrext, userList.get(0).icon, ivHead1);
                            ivHead2.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(mConrext, userList.get(1).icon, ivHead2);
                            break;
                        default:
                            ivHead1.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(mConrext, userList.get(0).icon, ivHead1);
                            ivHead2.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(mConrext, userList.get(1).icon, ivHead2);
                            ivHead3.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(mConrext, userList.get(2).icon, ivHead3);
                            break;
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param userId
     */
    private void getUserInfo(String userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("author_id", userId);

        // userId is sent as author_id. The dialog's mute and kick buttons reuse the same id.
        OkHttpHelper.getInstance().post_json(this, Url.userData, map, new BaseCallback<ResultBean>() {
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
                // The dialog shows the looked-up avatar and nickname. Its two buttons call
                // updateForbid and kickout with the tapped sender's id.
                AndienceDoDialog dialog = new AndienceDoDialog(context, resultBean.icon, resultBean.nickname, true);
                dialog.setOnButtonClickListener(new AndienceDoDialog.OnButtonClick() {
                    @Override
                    public void OnJyClick() {
                        updateForbid(userId);
                    }

                    @Override
                    public void OnRemoveClick() {
                        kickout(userId);
                    }
                });
                dialog.show();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * 禁言
     *
     * @param userId
     */
    private void updateForbid(String userId) {
        // Sends type "1" together with the room, the anchor as uid, and the target as otherId.
        Map<String, Object> map = new HashMap<>();
        map.put("otherId", userId);
        map.put("roomId", roomId);
        map.put("uid", anchorId);
        map.put("type", "1");

        OkHttpHelper.getInstance().post_json(this, Url.bannedRoomUser, map, new BaseCallback<ResultBean>() {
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
                ToastUtil.show("禁言成功！");
                // After the server accepts the mute, the muted user's id is broadcast as room
                // message content with the arguments 1 and 2, and the send result is ignored.
                ZGBaseHelper.sharedInstance().getZegoLiveRoom().sendRoomMessage(1, 2, userId, new IZegoRoomMessageCallback() {
                    @Override
                    public void onSendRoomMessage(int i, String s, long l) {

                    }
                });
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * 踢出
     *
     * @param userId
     */
    private void kickout(String userId) {
        // Takes the same uid, roomId and otherId fields as updateForbid, but without a type. On
        // success it only shows a toast and sends no room message.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", anchorId);
        map.put("roomId", roomId);
        map.put("otherId", userId);

        OkHttpHelper.getInstance().post_json(this, Url.kickout, map, new BaseCallback<ResultBean>() {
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
                ToastUtil.show("踢出成功！");
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * On every layout pass, heightDifference is the root height minus the visible bottom. Above
     * 100 px counts as an open keyboard. Example: root 2000, r.bottom 1200 gives 800. If llBottom
     * sits at y 1850 with height 150, its bottom is 2000, so mainView scrolls up by 800.
     */
    public void addLayoutListener(final View mainView, final View scrollToView) {
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mainView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mainView.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;

                if (heightDifference > 100) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    int srollHeight = (location[1] + scrollToView.getHeight()) - r.bottom;
                    //键盘上弹，需要滑动的高度
                    mainView.scrollTo(0, srollHeight);
                } else {
                    // A closed keyboard, or an inset of 100 px or less, resets the scroll to zero.
                    mainView.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // This bundle is shared by the cases that pass roomId. The close case builds its own.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ivClose:
            case R.id.ivOff:
                // Closing asks for confirmation. The left button does nothing; the right one
                // finishes this screen and opens UserLivingEndFra.
                NormalDialog dialog = new NormalDialog(mConrext, "您确定关闭当前直播吗？", "取消", "确定", true);
                dialog.show();
                dialog.setOnButtonClickListener(new NormalDialog.OnButtonClick() {
                    @Override
                    public void OnLeftClick() {
                    }
                    @Override
                    public void OnRightClick() {

                        finish();
                        Bundle bundle = new Bundle();
                        bundle.putString("anchorId",anchorId);
                        bundle.putString("roomId",roomId);
                        // Passes the last online count shown, or the layout's default text if no
                        // count has arrived yet.
                        bundle.putString("peopleNum",tvPeopleNum.getText().toString());
                        ActivitySwitcher.startFragment(mConrext, UserLivingEndFra.class,bundle);
                    }
                });
                break;
            case R.id.ivUserIcon:
                // Opened with no arguments.
                AnchorInfoDialog anchorInfoDialog = new AnchorInfoDialog();
                anchorInfoDialog.show(getSupportFragmentManager(), "Menu");
                break;
            case R.id.tvPeopleNum:
            case R.id.llPeople:
                // Receives roomId through its arguments. Its confirm handler is empty.
                livingPeopleDialog = new LivingPeopleDialog();
                bundle.putString("roomId", roomId);
                livingPeopleDialog.setArguments(bundle);
                livingPeopleDialog.setOnConfirmClick(new LivingPeopleDialog.OnConfirmClick() {
                    @Override
                    public void onConform(String content) {

                    }
                }).show(getSupportFragmentManager(), "Menu");
                break;
            case R.id.tvSend:
                // The keyboard is hidden before the check, so it closes even when the input is
                // rejected.
                KeyboardUtil.hideKeyboard(this);
                // Only the trimmed text is checked, but the untrimmed text is sent. For example, "
                // hi " is sent as is, while "   " is rejected.
                if (!StringUtil.isEmpty(etContent.getText().toString().trim())) {
                    ZGBaseHelper.sharedInstance().getZegoLiveRoom().sendRoomMessage(1, 1, etContent.getText().toString(), new IZegoRoomMessageCallback() {
                        @Override
                        public void onSendRoomMessage(int i, String s, long l) {
                            ToastUtil.show("发送成功！");
                        }
                    });

                    // The local copy is added right away rather than in the send callback. It
                    // carries the sender's fromUserID, which a tap on the item sends.
                    ZegoRoomMessage dataListBean = new ZegoRoomMessage();
                    // messageCategory 1 keeps this copy out of the gift branch, matching the
                    // category passed to sendRoomMessage above.
                    dataListBean.messageCategory = 1;
                    dataListBean.fromUserID = AppConsts.userId;
                    dataListBean.fromUserName = AppConsts.userName;
                    dataListBean.content = etContent.getText().toString();
                    dataListBeans.add(dataListBean);
                    adapter.notifyDataSetChanged();
                    // The input is cleared only after the text has been read for both the send and
                    // the local copy.
                    etContent.setText("");
                } else {
                    ToastUtil.show("内容不能为空");
                }
                break;
            case R.id.ivCar:
                LivingGoodsDialog livingGoodsDialog = new LivingGoodsDialog();
                bundle.putString("roomId", roomId);
                livingGoodsDialog.setArguments(bundle);
                livingGoodsDialog.show(getSupportFragmentManager(), "Menu");
                break;
            case R.id.ivMY:
                // With isMy true, beauty goes to 0 and the off toast shows. Otherwise it goes back
                // to 3. The flag flips afterwards either way.
                if (isMy) {
                    ZGBaseHelper.sharedInstance().getZegoLiveRoom().enableBeautifying(0);
                    ToastUtil.show("美颜已关闭");
                } else {
                    ZGBaseHelper.sharedInstance().getZegoLiveRoom().enableBeautifying(3);
                    ToastUtil.show("美颜已打开");
                }
                isMy = !isMy;
                break;
        }
    }


    @Override
    protected void onResume() {
        // 开启摄像头
        ZGConfigHelper.sharedInstance().enableCamera(false);
        // The camera is switched off and back on every time the screen resumes, the first time
        // included.
        ZGConfigHelper.sharedInstance().enableCamera(true);

        // 开启麦克风
        ZGConfigHelper.sharedInstance().enableMic(false);
        // The microphone gets the same off-then-on toggle, before super.onResume runs.
        ZGConfigHelper.sharedInstance().enableMic(true);
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Drops the pending goods fade-out first so it cannot touch views after destruction.
        goodsHandler.removeCallbacksAndMessages(null);
        // Teardown reverses setup: stop the preview, then publishing, then leave the room, then
        // release the SDK.
        ZGPublishHelper.sharedInstance().stopPreviewView();
        ZGPublishHelper.sharedInstance().stopPublishing();
        ZGBaseHelper.sharedInstance().loginOutRoom();
        ZGBaseHelper.sharedInstance().unInitZegoSDK();
        super.onDestroy();
    }
}
