/*
 * Shows a viewer's screen for one live room: it plays the host's stream into a TextureView, and it
 * shows room chat, gift banners and product popups that arrive as room messages. Startup is a
 * chain of async callbacks. initView starts SDK init, init completes into setUser and loginRoom,
 * and a successful login calls play and then setIM. In parallel, initView fetches host info and
 * the viewer list over HTTP. Sending chat or gifts goes out through the SDK's sendRoomMessage, and
 * incoming messages are sorted by category or type into the chat list, the gift banner or the
 * goods popup. The muted flag, the follow label and the pending gift are shared by click handlers,
 * network callbacks and EventBus or EventCenter events.
 */
package com.dorrivik.pdc.ui.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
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
import com.dorrivik.pdc.biz.EventCenter;
import com.dorrivik.pdc.event.AttentAnchorEvent;
import com.dorrivik.pdc.event.GiveGiftEvent;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.OkHttpHelper;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.adapter.CommentAdapter;
import com.dorrivik.pdc.ui.fragment.dialog.AnchorInfoDialog;
import com.dorrivik.pdc.ui.fragment.dialog.GiftDialog;
import com.dorrivik.pdc.ui.fragment.dialog.LivingGoodsDialog;
import com.dorrivik.pdc.ui.fragment.dialog.LivingPeopleDialog;
import com.dorrivik.pdc.ui.fragment.dialog.ShareFra;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.living.KickoutFra;
import com.dorrivik.pdc.ui.fragment.living.UserLivingEndFra;
import com.dorrivik.pdc.utils.KeyboardUtil;
import com.dorrivik.pdc.utils.PicassoUtil;
import com.dorrivik.pdc.utils.SharePrefUtil;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.utils.ToastUtil;
import com.dorrivik.pdc.zg.ZGBaseHelper;
import com.dorrivik.pdc.zg.ZGConfigHelper;
import com.dorrivik.pdc.zg.ZGPlayHelper;
import com.dorrivik.pdc.zg.ZGPublishHelper;
import com.dorrivik.pdc.zg.util.ZegoUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.im.IZegoIMCallback;
import com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class LookLiveAct extends BaseFragAct implements View.OnClickListener, EventCenter.EventListener {

    /**
     * Adapter for the chat list; it renders dataListBeans, which local sends and setIM's receive
     * callback both append to.
     */
    CommentAdapter adapter;
    List<ZegoRoomMessage> dataListBeans;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.ivCar)
    ImageView ivCar;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivGift)
    ImageView ivGift;
    @BindView(R.id.ivHead1)
    CircleImageView ivHead1;
    @BindView(R.id.ivHead2)
    CircleImageView ivHead2;
    @BindView(R.id.ivHead3)
    CircleImageView ivHead3;
    @BindView(R.id.ivImage)
    RoundedImageView ivImage;
    @BindView(R.id.ivNum)
    ImageView ivNum;
    @BindView(R.id.ivUserIcon)
    CircleImageView ivUserIcon;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.llGoods)
    LinearLayout llGoods;
    @BindView(R.id.llPeople)
    LinearLayout llPeople;
    @BindView(R.id.parentLayout)
    FrameLayout parentLayout;
    @BindView(R.id.preview)
    TextureView playView;
    @BindView(R.id.rvComment)
    RecyclerView rvComment;
    @BindView(R.id.tvAtten)
    TextView tvAtten;
    @BindView(R.id.tvPeopleNum)
    TextView tvPeopleNum;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvSl)
    TextView tvSl;
    @BindView(R.id.ivUserIconGift)
    CircleImageView ivUserIconGift;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvGiftName)
    TextView tvGiftName;
    @BindView(R.id.ivUserGift)
    GifImageView ivUserGift;
    @BindView(R.id.llGift)
    FrameLayout llGift;
    @BindView(R.id.ivCloseBottom)
    ImageView ivCloseBottom;

    /**
     * Set from the "roomId" intent extra in initView; used to log in, to query the server and as
     * the stream ID to play.
     */
    private String roomId = "";
    private String streamID = "";
    /**
     * Passed unchanged as the role argument of loginRoom.
     */
    private int roomRole = 2;
    /**
     * Filled only when the player reports state 0 for a stream; the 2002 stream update uses it to
     * stop playback.
     */
    private String mStreamID;
    /**
     * String flag where "1" blocks sending chat. It is seeded from the host info's banned field
     * and set to "1" when a category-2 message names this user.
     */
    private String isForbid = "0";
    private Context context;
    /**
     * Product of the most recent goods message; stays null until one arrives, which keeps a
     * goods-bar tap from opening a detail page.
     */
    private String productId;
    private String title;
    String anchorId;
    /**
     * Kept from the host-info response so the kicked-out screen can show the host's icon and name.
     */
    private String anchorIcon;
    private String anchorName;
    LivingPeopleDialog livingPeopleDialog;
    /**
     * Viewers from the last room user list response; cleared and refilled on each success, and its
     * first three entries feed the avatar heads.
     */
    List<DataListBean> userList;
    ResultBean bean;
    /**
     * Gift chosen in GiftDialog, held until the payment-success event replays it through
     * rewardAnchor.
     */
    DataListBean giftBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_look_live);
        ButterKnife.bind(this);
        // Resize mode shrinks the window when the keyboard opens; addLayoutListener then scrolls
        // the input bar into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initView();
    }

    private void initView() {

        // Only the payment-success event is registered; onEvent handles it by sending the pending
        // gift.
        eventCenter.registEvent(this, EventCenter.EventType.EVT_PaySuccess);

        // Needed so onGiveGift and onAttentAnchor get events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        context = this;
        userList = new ArrayList<>();

        anchorId = getIntent().getStringExtra("anchorId");
        roomId = getIntent().getStringExtra("roomId");
        title = getIntent().getStringExtra("title");
        // The stream played is assumed to share its ID with the room, so play() uses this value
        // for startPlaying and setViewMode.
        streamID = roomId;
        // Global copy of the host ID while this screen is alive; onDestroy sets it back to null.
        AppConsts.anchorId = anchorId;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts the async chain (init, login, play, IM); nothing below waits for it.
        onInitSDK();

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.transparentStatusBar();
        mImmersionBar.init();

        dataListBeans = new ArrayList<>();
        adapter = new CommentAdapter(this, dataListBeans);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
        rvComment.setAdapter(adapter);

        ivClose.setOnClickListener(this);
        ivCar.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        tvAtten.setOnClickListener(this);
        // Method references to onClick behave the same as passing this; both forms end in the same
        // switch.
        llGoods.setOnClickListener(this::onClick);
        ivUserIcon.setOnClickListener(this::onClick);
        tvPeopleNum.setOnClickListener(this::onClick);
        llPeople.setOnClickListener(this::onClick);
        tvSend.setOnClickListener(this::onClick);
        ivCloseBottom.setOnClickListener(this::onClick);

        //调整布局解决软键盘挡住输入框
        addLayoutListener(parentLayout, llBottom);

        // Keyboard send action runs the same steps as the send button in onClick. It returns true
        // for the send action so the IME event counts as handled, and false otherwise.
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    //隐藏软件盘
                    KeyboardUtil.hideKeyboard(LookLiveAct.this);
                    // Muted users get a toast and nothing is sent. Returning true still consumes
                    // the key.
                    if (isForbid.equals("1")) {
                        ToastUtil.show("您已经被主播禁言");
                        return true;
                    }
                    // Emptiness is checked on the trimmed text, but the untrimmed text is what
                    // gets sent and shown.
                    if (!StringUtil.isEmpty(etContent.getText().toString().trim())) {

                        ZGBaseHelper.sharedInstance().getZegoLiveRoom().sendRoomMessage(1, 1, etContent.getText().toString(), new IZegoRoomMessageCallback() {
                            @Override
                            public void onSendRoomMessage(int i, String s, long l) {
                                ToastUtil.show("发送成功！");
                            }
                        });
                        // The local copy is appended at once, not after the send callback, so the
                        // sender sees the line even if the send fails.
                        ZegoRoomMessage dataListBean = new ZegoRoomMessage();
                        dataListBean.messageCategory = 1;
                        dataListBean.fromUserName = AppConsts.userName;
                        dataListBean.content = etContent.getText().toString();
                        dataListBeans.add(dataListBean);

                        adapter.notifyDataSetChanged();
                        etContent.setText("");
                    } else {
                        ToastUtil.show("内容不能为空");
                    }

                    return true;
                }
                return false;
            }
        });

        // 创建一个AnimationSet对象，参数为Boolean型，
        //true表示使用Animation的interpolator，false则是使用自己的
        income = new AnimationSet(true);
        //创建一个AlphaAnimation对象，参数从头到尾透明度
        //如果是渐变为显示的话，a1为0、a2为1
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // The gift banner sequence is a fade-in (income) that starts a fade-out (out) when it
        // ends, and out then hides llGift. The whole banner lasts about 4000 ms.
        alphaAnimation.setDuration(2000);//设置持续时间
        //添加动画
        income.addAnimation(alphaAnimation);

        out = new AnimationSet(true);
        AlphaAnimation alphaAnimation2 = new AlphaAnimation(1, 0);
        alphaAnimation2.setDuration(2000);//设置持续时间
        out.addAnimation(alphaAnimation2);

        income.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining here means one startAnimation(income) call is enough to run the whole
                // show-then-hide cycle.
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
                llGift.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // 创建一个AnimationSet对象，参数为Boolean型，
        //true表示使用Animation的interpolator，false则是使用自己的
        incomeGoods = new AnimationSet(true);
        //创建一个AlphaAnimation对象，参数从头到尾透明度
        //如果是渐变为显示的话，a1为0、a2为1
        AlphaAnimation alphaAnimationgoods = new AlphaAnimation(0, 1);
        // Goods popup fades: incomeGoods has no listener, so the popup stays shown until
        // showGoods' delayed task starts outGoods, whose end hides llGoods.
        alphaAnimationgoods.setDuration(2000);//设置持续时间
        //添加动画
        incomeGoods.addAnimation(alphaAnimationgoods);

        outGoods = new AnimationSet(true);
        AlphaAnimation alphaAnimationgoods2 = new AlphaAnimation(1, 0);
        alphaAnimationgoods2.setDuration(2000);//设置持续时间
        outGoods.addAnimation(alphaAnimationgoods2);
        outGoods.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llGoods.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Both requests run at the same time as SDK login; their callbacks only update views and
        // fields.
        anchorInfo();
        getRoomUserList();

    }

    /**
     * setUser must run before loginRoom, so both are called inside the init callback. The init
     * result code i is not checked, so login is tried even if init reports an error.
     */
    public void onInitSDK() {

        ZGBaseHelper.sharedInstance().initZegoSDK(ZegoUtil.getAppID(), ZegoUtil.getAppSign(), ZegoUtil.getIsTestEnv(), new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int i) {
                ZGBaseHelper.sharedInstance().setUser(AppConsts.userId, AppConsts.userName);
                loginRoom();
            }
        });
    }

    private void loginRoom() {
        // A non-zero errorCode only shows a toast; on 0 it starts playback and then installs the
        // IM callback so chat and counts arrive.
        ZGBaseHelper.sharedInstance().loginRoom(roomId, roomRole, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                if (errorCode != 0) {
                    ToastUtil.show("登录房间失败");
                } else {
                    play();
                    setIM();
                }
            }
        });

        // Registered right after the login request without waiting for its result. Only
        // onDisconnect does anything here, which is to show a toast.
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onDisconnect(int i, String s) {
                ToastUtil.show("房间与server断开连接");
            }

            @Override
            public void onKickOut(int i, String s, String s1) {

            }

            @Override
            public void onReconnect(int i, String s) {

            }

            @Override
            public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            @Override
            public void onStreamUpdated(int i, ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            @Override
            public void onTempBroken(int i, String s) {

            }
        });
    }

    private void play() {
        // A state of 0 records the stream ID for a later stopPlaying; any other state shows the
        // pull-failed toast.
        ZGPlayHelper.sharedInstance().setPlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int i, String streamId) {
                if (i == 0) {
                    mStreamID = streamId;
                } else {
                    ToastUtil.show("拉流失败");
                }
            }

            @Override
            public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

            }

            @Override
            public void onPlayQualityUpdate(String s, ZegoPlayStreamQuality zegoPlayStreamQuality) {

            }

            @Override
            public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

            }

            @Override
            public void onVideoSizeChangedTo(String s, int i, int i1) {

            }
        });

        // Room callback set through the helper. It handles a kick-out by closing this screen and
        // opening KickoutFra with the host's icon and name, and handles stream update type 2002 by
        // opening UserLivingEndFra.
        ZGBaseHelper.sharedInstance().setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onKickOut(int i, String s, String s1) {
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("anchorIcon", anchorIcon);
                bundle.putString("anchorName", anchorName);
                ActivitySwitcher.startFragment(context, KickoutFra.class, bundle);


            }

            @Override
            public void onReconnect(int i, String s) {

            }

            @Override
            public void onDisconnect(int i, String s) {

            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            @Override
            public void onStreamUpdated(int i, ZegoStreamInfo[] zegoStreamInfos, String s) {
                // On update type 2002, playback is stopped and the end screen gets the host, room,
                // viewer count and follow state. For example, a label of "关注" gives isAttent
                // false, and any other text gives true.
                if (i == 2002) {
                    ZGPlayHelper.sharedInstance().stopPlaying(mStreamID);
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("anchorId", anchorId);
                    bundle.putString("roomId", roomId);
                    bundle.putString("peopleNum", tvPeopleNum.getText().toString());
                   if (tvAtten.getText().toString().equals("关注")) {
                        bundle.putBoolean("isAttent", false);
                    } else {
                        bundle.putBoolean("isAttent", true);
                    }
                    ActivitySwitcher.startFragment(context, UserLivingEndFra.class, bundle);
                }

            }

            @Override
            public void onTempBroken(int i, String s) {

            }

            @Override
            public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

            }
        });


        // startPlaying's boolean result only reports whether the call was accepted; the actual
        // play result arrives later in onPlayStateUpdate.
        boolean state = ZGPlayHelper.sharedInstance().startPlaying(streamID, playView);
        //设置填充模式
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setViewMode(1, streamID);

        if (!state) {
            ToastUtil.show("拉流失败");
        }
    }

    private void setIM() {
        // IM callback, installed only after a successful login. It routes incoming room messages
        // and updates the viewer count.
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setZegoIMCallback(new IZegoIMCallback() {
            @Override
            public void onUserUpdate(ZegoUserState[] zegoUserStates, int i) {
                Log.e("IM", "onUserUpdate");


            }

            @Override
            public void onRecvRoomMessage(String roomId, ZegoRoomMessage[] zegoRoomMessages) {
                Log.e("IM", "onRecvRoomMessage");
                // Branches are checked in this order: category 2 (mute notice), category 4 (gift
                // JSON), then messageType 100 (goods JSON), and anything else is a chat line. A
                // category-2 message whose content is another user's ID is dropped silently and
                // not shown as chat.
                if (zegoRoomMessages != null && zegoRoomMessages.length > 0) {
                    for (int i = 0; i < zegoRoomMessages.length; i++) {
                        if (zegoRoomMessages[i].messageCategory == 2) {
                            if (zegoRoomMessages[i].content.equals(AppConsts.userId)) {
                                ToastUtil.show("您已被主播禁言");
                                isForbid = "1";
                            }

                        } else if (zegoRoomMessages[i].messageCategory == 4) {
                            showGift(zegoRoomMessages[i].content);
                        } else if (zegoRoomMessages[i].messageType == 100) {
                            showGoods(zegoRoomMessages[i].content);
                        } else {
                            dataListBeans.add(zegoRoomMessages[i]);
                        }

                    }
                }
                // Notifies and scrolls to the last item even when the batch added no chat lines.
                // With 5 items, for example, it scrolls to position 4.
                adapter.notifyDataSetChanged();
                if (dataListBeans.size() > 0) rvComment.smoothScrollToPosition(dataListBeans.size() - 1);
            }

            @Override
            public void onUpdateOnlineCount(String s, int i) {
                Log.e("IM", "onUpdateOnlineCount");
                // Shows the SDK's count, then refetches the user list so the avatar heads follow
                // the count.
                tvPeopleNum.setText(i + "");
                getRoomUserList();
            }

            @Override
            public void onRecvBigRoomMessage(String roomId, ZegoBigRoomMessage[] zegoRoomMessages) {
                Log.e("IM", "onRecvBigRoomMessage");

            }
        });
    }

    /**
     * 房间用户列表
     */
    private void getRoomUserList() {
        Map<String, Object> param = new HashMap<>();
        param.put("roomId", roomId);
        // Result is applied only in onSuccess; failures and errors leave the previous count, list
        // and heads as they were.
        OkHttpHelper.getInstance().post_json(LookLiveAct.this, Url.roomUserList, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(okhttp3.Request request) {

            }

            @Override
            public void onFailure(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResponse(okhttp3.Response response) {

            }

            @Override
            public void onSuccess(okhttp3.Response response, ResultBean rb) {
                bean = rb;
                // The rb.slNum field overwrites tvSl, which anchorInfo also fills from rb.gifts,
                // so whichever response arrives last wins.
                tvSl.setText(rb.slNum);
                userList.clear();

                if (rb.dataList != null) {
                    userList.addAll(rb.dataList);
                    // the heads past the list hide
                    ivHead1.setVisibility(View.GONE);
                    ivHead2.setVisibility(View.GONE);
                    ivHead3.setVisibility(View.GONE);
                    // Shows one head per entry, up to three. For example, 2 entries show heads 1
                    // and 2, and 7 entries take the default branch and show heads 1 to 3 from
                    // entries 0, 1 and 2. If dataList is null, all heads keep their previous
                    // state.
                    switch (rb.dataList.size()) {
                        case 0:
                            break;
                        case 1:

                            ivHead1.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(context, userList.get(0).icon, ivHead1);
                            break;
                        case 2:

                            ivHead1.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(context, userList.get(0).icon, ivHead1);
                            ivHead2.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(context, userList.get(1).icon, ivHead2);
                            break;
                        default:

                            ivHead1.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(context, userList.get(0).icon, ivHead1);
                            ivHead2.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(context, userList.get(1).icon, ivHead2);
                            ivHead3.setVisibility(View.VISIBLE);
                            PicassoUtil.setImag(context, userList.get(2).icon, ivHead3);
                            break;
                    }
                }

            }

            @Override
            public void onError(okhttp3.Response response, int code, Exception e) {

            }
        });
    }

    private void anchorInfo() {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", anchorId);
        param.put("roomId", roomId);
        OkHttpHelper.getInstance().post_json(LookLiveAct.this, Url.roomInfo, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(okhttp3.Request request) {

            }

            @Override
            public void onFailure(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResponse(okhttp3.Response response) {

            }

            @Override
            public void onSuccess(okhttp3.Response response, ResultBean rb) {
                anchorIcon = rb.icon;
                anchorName = rb.nickname;
                PicassoUtil.setImag(context, rb.icon, ivUserIcon);
                tvName.setText(rb.nickname);
                tvPeopleNum.setText(rb.looks);
                tvSl.setText(rb.gifts);
                isForbid = rb.banned;
                if (rb.collect.equals("1")) {
                    tvAtten.setText("已关注");
                } else {
                    tvAtten.setText("关注");
                }
            }

            @Override
            public void onError(okhttp3.Response response, int code, Exception e) {

            }
        });
    }

    /**
     * 关注或取消关注
     */
    private void attentionAnchor() {
        // The request type comes from the current label: "1" when it reads "关注" and "2" otherwise.
        // On success, onSuccess flips the label, so it always changes after a server success and
        // never changes on failure.
        Map<String, Object> param = new HashMap<>();
        param.put("uid", SharePrefUtil.getString(context, "uid", ""));
        param.put("otherId", anchorId);
        if (tvAtten.getText().toString().equals("关注")) {
            param.put("type", "1");
        } else {
            param.put("type", "2");
        }
        OkHttpHelper.getInstance().post_json(context, Url.collectUser, param, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(okhttp3.Request request) {

            }

            @Override
            public void onFailure(okhttp3.Request request, Exception e) {

            }

            @Override
            public void onResponse(okhttp3.Response response) {

            }

            @Override
            public void onSuccess(okhttp3.Response response, ResultBean rb) {
                if (tvAtten.getText().toString().equals("关注")) {
                    tvAtten.setText("已关注");
                } else {
                    tvAtten.setText("关注");
                }
            }

            @Override
            public void onError(okhttp3.Response response, int code, Exception e) {

            }
        });

    }

    /**
     * Delivered on the main thread because rewardAnchor updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiveGift(GiveGiftEvent event) {
        rewardAnchor(event.giftBean);

    }

    /**
     * 打赏主播
     */
    private void rewardAnchor(DataListBean giftBean) {
        // Builds the gift payload from the chosen gift's title and image plus this user's icon and
        // name. It is the same GiftBean shape that showGift parses from category-4 messages.
        GiftBean giftBean1 = new GiftBean();
        giftBean1.title = giftBean.title;
        giftBean1.image = giftBean.image;
        giftBean1.icon = AppConsts.userIcon;
        giftBean1.nickname = AppConsts.userName;

        String data = new Gson().toJson(giftBean1);

        // Sent as category 4, the category receivers route to showGift. The send result is
        // ignored.
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().sendRoomMessage(1, 4, data, new IZegoRoomMessageCallback() {

            @Override
            public void onSendRoomMessage(int i, String s, long l) {

            }
        });
        // Shows the banner locally right after sending, with this user's own icon and name.
        llGift.setVisibility(View.VISIBLE);
        llGift.startAnimation(income);
        PicassoUtil.setImag(context, AppConsts.userIcon, ivUserIconGift);
        PicassoUtil.setImag(context, giftBean1.image, ivUserGift);
        tvGiftName.setText("送出 " + giftBean1.title);
        tvUserName.setText(AppConsts.userName);

    }


    private void showGoods(String message) {
        // Parses the goods JSON. Gson leaves fields it does not find as null, and the last
        // productId received is what a tap on llGoods opens.
        LivingGoodsBean goodsBean = new Gson().fromJson(message, LivingGoodsBean.class);
        productId = goodsBean.productId;
        PicassoUtil.setImag(context, goodsBean.image, ivImage);
        tvTitle.setText(goodsBean.title);
        tvPrice.setText("¥" + goodsBean.price);
        llGoods.setVisibility(View.VISIBLE);
        llGoods.startAnimation(incomeGoods);
        // Clearing pending callbacks restarts the 10-second timer, so a new goods message keeps
        // the popup up 10 s from its own arrival. For example, messages at 0 s and 6 s start the
        // fade-out at 16 s, not 10 s.
        goodsHandler.removeCallbacksAndMessages(null);
        goodsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                llGoods.startAnimation(outGoods);
            }
        }, 10000);

    }

    /**
     * Fade animations built once in initView and reused by every gift and goods event.
     */
    AnimationSet income;
    AnimationSet out;
    AnimationSet incomeGoods;
    /**
     * Holds the delayed fade-out of the goods popup; showGoods and onDestroy clear it.
     */
    private final Handler goodsHandler = new Handler();
    AnimationSet outGoods;

    private void showGift(String message) {
        llGift.setVisibility(View.VISIBLE);
        llGift.startAnimation(income);
        // Parses the category-4 message content as a GiftBean and shows its sender's icon, the
        // gift image and the gift name.
        GiftBean dataListBean = new Gson().fromJson(message, GiftBean.class);
        PicassoUtil.setImag(context, dataListBean.icon, ivUserIconGift);
        PicassoUtil.setImag(context, dataListBean.image, ivUserGift);
        tvGiftName.setText("送出 " + dataListBean.title);
        tvUserName.setText(dataListBean.nickname);
        llGift.setVisibility(View.VISIBLE);
        llGift.startAnimation(income);


    }

    public void addLayoutListener(final View parentLayout, final View bottomLayout) {
        // Runs on each global layout pass of the parent. The 100-pixel hidden-height threshold
        // decides whether the keyboard counts as open.
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                parentLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = parentLayout.getRootView().getHeight();
                // Worked example: with a root height of 2000 and a visible frame bottom of 1200,
                // the hidden height is 800, which is over 100. If the bar's top is at 1850 and its
                // height is 120, its bottom is 1970, so dy = 770 and the parent scrolls up 770.
                if (screenHeight - r.bottom > 100) { //若不可视区域高度大于100，则键盘显示
                    //获取View在窗口中的位置
                    int[] location = new int[2];
                    bottomLayout.getLocationInWindow(location);
                    int bottom = location[1] + bottomLayout.getHeight();
                    int dy = bottom - r.bottom;
                    parentLayout.scrollBy(0, dy);
                } else {
                    // With the keyboard hidden, the parent goes back to no offset.
                    parentLayout.scrollTo(0, 0);//恢复位置
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A single Bundle is shared by all cases; each case fills only the keys its target reads.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tvSend://发送评论
                //隐藏软件盘
                KeyboardUtil.hideKeyboard(LookLiveAct.this);
                if (isForbid.equals("1")) {
                    ToastUtil.show("您已经被主播禁言");
                    return;
                }

                if (!StringUtil.isEmpty(etContent.getText().toString().trim())) {

                    ZGBaseHelper.sharedInstance().getZegoLiveRoom().sendRoomMessage(1, 1, etContent.getText().toString(), new IZegoRoomMessageCallback() {
                        @Override
                        public void onSendRoomMessage(int i, String s, long l) {
                            ToastUtil.show("发送成功！");
                        }
                    });
                    ZegoRoomMessage dataListBean = new ZegoRoomMessage();
                    dataListBean.messageCategory = 1;
                    dataListBean.fromUserName = AppConsts.userName;
                    dataListBean.content = etContent.getText().toString();
                    dataListBeans.add(dataListBean);
                    adapter.notifyDataSetChanged();
                    etContent.setText("");
                } else {
                    ToastUtil.show("内容不能为空");
                }
                break;
            case R.id.tvPeopleNum://房间用户列表
            case R.id.llPeople://房间用户列表
                // A new dialog is created on each tap and given the room ID. Its confirm callback
                // does nothing.
                livingPeopleDialog = new LivingPeopleDialog();
                bundle.putString("roomId", roomId);
                livingPeopleDialog.setArguments(bundle);
                livingPeopleDialog.setOnConfirmClick(new LivingPeopleDialog.OnConfirmClick() {
                    @Override
                    public void onConform(String unionid) {

                    }
                }).show(getSupportFragmentManager(), "Menu");
                break;
            case R.id.ivUserIcon://主播信息
                AnchorInfoDialog anchorInfoDialog = new AnchorInfoDialog();

                anchorInfoDialog.show(getSupportFragmentManager(), "Menu");
                break;
            case R.id.llGoods://购买商品
                // Does nothing until a goods message has set productId. The host ID is passed as
                // shareId.
                if (productId != null) {
                    bundle.putString("Id", productId);
                    bundle.putString("shareId", anchorId);
                    ActivitySwitcher.startFragment(context, GoodsDetailFra.class, bundle);
                }
                break;
            case R.id.ivCar://直播商品
                LivingGoodsDialog livingGoodsDialog = new LivingGoodsDialog();
                bundle.putString("tag", "tag");
                bundle.putString("roomId", roomId);
                bundle.putString("anchorId", anchorId);
                livingGoodsDialog.setArguments(bundle);
                livingGoodsDialog.show(getSupportFragmentManager(), "Menu");
                break;
            // Picking a gift only stores it in giftBean. It is sent after the EVT_PaySuccess event
            // arrives in onEvent.
            case R.id.ivGift://礼物
                GiftDialog giftDialog = new GiftDialog();
                bundle.putString("roomId", roomId);
                giftDialog.setArguments(bundle);
                giftDialog.setOnConfirmClick(new GiftDialog.OnConfirmClick() {
                    @Override
                    public void onConform(DataListBean dataListBean) {
                        giftBean = dataListBean;
                    }
                });
                giftDialog.show(getSupportFragmentManager(), "Menu");
                break;
            case R.id.tvAtten://关注
                attentionAnchor();
                break;
            case R.id.ivCloseBottom://分享
                // Fills the shared AppConsts share fields (invite link, title, and the room title
                // from the intent) before ShareFra is shown.
                AppConsts.SHAREURL = AppConsts.ShareUrl + AppConsts.inviteCode;
                AppConsts.SHARETITLE = "您的好友邀请您观看直播";
                AppConsts.SHAREDES = title;
                ShareFra shareFra = new ShareFra();
                shareFra.show(getSupportFragmentManager(), "Menu");
                break;
            case R.id.ivClose://关闭界面
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // 重新打开摄像头
        ZGConfigHelper.sharedInstance().enableCamera(false);
        ZGConfigHelper.sharedInstance().enableCamera(true);
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentAnchor(AttentAnchorEvent attentAnchorEvent) {
        attentionAnchor();
    }

    /**
     * Tear-down runs in this order: unregister the EventBus, drop any pending goods fade-out, stop
     * preview and publishing, leave the room, uninitialize the SDK, and clear the global host ID.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        goodsHandler.removeCallbacksAndMessages(null);
        ZGPublishHelper.sharedInstance().stopPreviewView();
        ZGPublishHelper.sharedInstance().stopPublishing();
        ZGBaseHelper.sharedInstance().loginOutRoom();
        ZGBaseHelper.sharedInstance().unInitZegoSDK();

        AppConsts.anchorId = null;

    }

    @Override
    public void onEvent(EventCenter.HcbEvent event) {
        switch (event.type) {

            case EVT_PaySuccess:
                if (giftBean != null) rewardAnchor(giftBean);
                break;
        }

    }
}
