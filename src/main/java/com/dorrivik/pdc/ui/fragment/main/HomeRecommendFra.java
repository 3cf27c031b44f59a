/*
 * Shows a vertical, page-by-page feed of videos fetched from the server, and plays one shared
 * VideoView inside whichever page is selected. initView builds the pager and the player, then asks
 * for page 1. The first non-empty answer calls initStart, which plays item 0. Selecting a page
 * moves the player there through startPlay, which records the position in mCurPos, and asks for
 * the next page when the user nears the end of the list. Clicks and EventBus VideoEvents act on
 * the item at mCurPos. Visibility and lifecycle callbacks pause or resume the single player.
 */
package com.dorrivik.pdc.ui.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;
import com.dorrivik.pdc.R;
import com.dorrivik.pdc.bean.DataListBean;
import com.dorrivik.pdc.bean.ResultBean;
import com.dorrivik.pdc.biz.ActivitySwitcher;
import com.dorrivik.pdc.event.VideoEvent;
import com.dorrivik.pdc.http.BaseCallback;
import com.dorrivik.pdc.http.Url;
import com.dorrivik.pdc.ui.activity.UserHomeAct;
import com.dorrivik.pdc.ui.fragment.CachableFrg;
import com.dorrivik.pdc.ui.fragment.dialog.VideoCommentDialogFra;
import com.dorrivik.pdc.ui.fragment.dialog.VideoMoreDialogFra;
import com.dorrivik.pdc.ui.fragment.goods.GoodsDetailFra;
import com.dorrivik.pdc.ui.fragment.main.adapter.Tiktok2Adapter;
import com.dorrivik.pdc.ui.fragment.tiktok.Utils;
import com.dorrivik.pdc.utils.cache.PreloadManager;
import com.dorrivik.pdc.utils.cache.ProxyVideoCacheManager;
import com.dorrivik.pdc.widget.VerticalViewPager;
import com.dorrivik.pdc.widget.controller.TikTokController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeRecommendFra extends CachableFrg implements View.OnClickListener {
    @BindView(R.id.vvp)
    VerticalViewPager mViewPager;
    @BindView(R.id.ivNoData)
    ImageView ivNoData;
    ImageView ivAttend;
    private List<DataListBean> mVideoList = new ArrayList<>();
    private PreloadManager mPreloadManager;
    private Tiktok2Adapter mTikTokAdapter;
    /**
     * Position of the item now playing, starting at 0. onPageSelected ignores a position equal to
     * it, so item 0 is never started by selection and initStart plays it itself.
     */
    private int mCurPos;
    /**
     * Set by initStart after the first non-empty list arrives. Both resume paths require it, so
     * nothing plays before data exists. It also makes later page-1 answers rebuild the adapter
     * instead of calling initStart again.
     */
    private boolean isStart = false;
    /**
     * Last visibility hint received. onResume restarts playback only while this is true, so a
     * fragment that is hidden but resumed stays paused.
     */
    private boolean isVisible = false;
    /**
     * Becomes true only at the end of initView, after mVideoView exists. The visibility and
     * lifecycle callbacks check it before touching the player, so calls that arrive earlier do
     * nothing.
     */
    private boolean isPrepared;
    VideoView mVideoView;
    private TikTokController mController;
    /**
     * Page count from the last successful answer. It stays 0 until then, which makes the page <
     * totalPage checks block loading more pages.
     */
    int totalPage;
    /**
     * Page most recently asked for. It goes up before a request, and back down if that request
     * fails.
     */
    int page = 1;
    VideoCommentDialogFra videoCommentDialogFra;
    TextView tvShareNum;

    private int mIndex;

    @Override
    protected int rootLayout() {
        return R.layout.fra_home_recommend;
    }

    @Override
    protected void initView() {
        // Registration lets onVideoEvent receive comment, share and refresh events on the main
        // thread, until onDestroy.
        EventBus.getDefault().register(this);
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(getContext());
        getVideoList();
        isPrepared = true;

        ivNoData.setVisibility(View.GONE);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {//相当于Fragment的onResume
            // Playback starts only when the view is built, the player is idle, the first list has
            // been started and the hint says visible. Pausing below needs only isPrepared, since
            // pausing an idle player is skipped anyway.
            if (isPrepared && !mVideoView.isPlaying() && isStart && isVisibleToUser) {
                mVideoView.start();
            }
            isVisible = true;
        } else {//相当于Fragment的onPause
            if (isPrepared && mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            isVisible = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses on every pause of the fragment. onResume does not undo this unless isVisible is
        // also true.
        if (isPrepared && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPrepared && !mVideoView.isPlaying() && isStart && isVisible) {
            mVideoView.start();
        }
    }

    private void initVideoView() {
        // A single VideoView serves every page. startPlay detaches it and adds it into the
        // selected page, so only one video plays at a time. Looping makes the current clip repeat
        // until the page changes.
        mVideoView = new VideoView(getContext());
        mVideoView.setLooping(true);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);

        mController = new TikTokController(getContext());
        mVideoView.setVideoController(mController);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Keeps up to four pages on each side attached. startPlay and findCurrentViewHolder search
        // only attached children, so a page must be attached to be played or updated.
        mViewPager.setOffscreenPageLimit(4);
        mTikTokAdapter = new Tiktok2Adapter(mVideoList);
        mViewPager.setAdapter(mTikTokAdapter);
        mViewPager.setOverScrollMode(mViewPager.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                //监听是否反向滑动
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                /**
                 * 监听页面切换，view已经添加到window上的回调
                 */
                if (position == mCurPos) return;
                startPlay(position);

                // Example: with 10 items loaded, selecting position 8 or 9 asks for the next page
                // if one remains. page is raised first, and getVideoList captures that value as
                // pageNo. Once page equals totalPage, this listener loads nothing more.
                if (position > mVideoList.size() - 3 && page < totalPage) {
                    page++;
                    getVideoList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                //view被拖拽了，但是还没切换，通知预加载
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    private void initStart() {
        isStart = true;
        // setCurrentItem(0) does not start playback by itself, because onPageSelected skips
        // position 0 while mCurPos is 0.
        mViewPager.setCurrentItem(0);
        // post runs startPlay on a later turn of the main loop, after the adapter change just
        // notified has had a chance to lay out the pages it searches.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(0);
            }
        });
    }

    /**
     * 开始播放
     *
     * @param position 列表位置
     */
    private void startPlay(int position) {
        // Child order does not follow list position, so each child's tag holder is checked against
        // the wanted position. The loop also wires this fragment as the click handler on every
        // holder it passes. Because of the break, holders after the match in child order are not
        // wired on this call. tvShareNum ends up holding the share view of the last holder
        // visited.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
            viewHolder.ivAttend.setOnClickListener(this);
            viewHolder.flHead.setOnClickListener(this);
            viewHolder.tvCommNum.setOnClickListener(this);
            tvShareNum = viewHolder.tvShareNum;
            tvShareNum.setOnClickListener(this);
            viewHolder.tvSp.setOnClickListener(this);
            int index = viewHolder.mPosition;
            if (index == position) {
                // The old playback is released before the shared player is moved. Adding it at
                // index 0 puts it first in the container's drawing order, behind the container's
                // other children.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);

                DataListBean videoBean = mVideoList.get(position);
                String playUrl = mPreloadManager.getPlayUrl(videoBean.url);
                L.i("startPlay: " + "position: " + position + "  url: " + playUrl);
                mVideoView.setUrl(playUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                mVideoView.start();
                // mCurPos changes only when a matching page is attached. Otherwise nothing plays
                // and the previous position stays.
                mCurPos = position;
                break;
            }
        }
    }

    /**
     * 页面子view的顺序与列表位置无关，按holder记录的位置查找当前页
     */
    private Tiktok2Adapter.ViewHolder findCurrentViewHolder() {
        // Returns null when no attached page holds mCurPos; every caller checks for null.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) mViewPager.getChildAt(i).getTag();
            if (viewHolder.mPosition == mCurPos) {
                return viewHolder;
            }
        }
        return null;
    }

    /**
     * 重新设置适配器和翻页监听，到最后一页后从第一页重新加载
     */
    private void refreshData() {
        // Builds a new adapter over the same list, so the pages are rebuilt, and replaces the page
        // listener. The new listener differs only in what it does at the end of the list.
        mViewPager.setOffscreenPageLimit(2);
        mTikTokAdapter = new Tiktok2Adapter(mVideoList);
        mViewPager.setAdapter(mTikTokAdapter);
        mViewPager.setOverScrollMode(mViewPager.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                //监听是否反向滑动
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                /**
                 * 监听页面切换，view已经添加到window上的回调
                 */
                if (position == mCurPos) return;
                startPlay(position);

                // Near the end of the list it either fetches the next page or wraps around.
                // Example: with totalPage 3 and page 3, page is reset to 1 and fetched again. That
                // answer clears the list, calls refreshData and plays item 0. With a single page,
                // page is already 1 and is simply reloaded.
                if (position > mVideoList.size() - 3) {
                    if (totalPage == page) {
                        if (totalPage == 1) {
                            getVideoList();
                        } else {
                            page = 1;
                            getVideoList();
                        }
                    } else if (page < totalPage) {
                        page++;
                        getVideoList();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
                //view被拖拽了，但是还没切换，通知预加载
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Runs on the main thread. Each event is applied to the page at mCurPos, or skipped if that
     * page is not attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEvent(VideoEvent event) {
        Tiktok2Adapter.ViewHolder viewHolder = findCurrentViewHolder();
        switch (event.type) {
            case "0"://评论
                if (viewHolder != null) {
                    // Types "0" and "1" add one to the number shown in the current page's comment
                    // or share text. Only the text changes, not the list item. Any other type
                    // besides "3" is ignored.
                    int commentNum = Integer.parseInt(viewHolder.tvCommNum.getText().toString()) + 1;
                    viewHolder.tvCommNum.setText(commentNum + "");
                }
                break;
            case "1"://分享
                if (viewHolder != null) {
                    int shareNum = Integer.parseInt(viewHolder.tvShareNum.getText().toString()) + 1;
                    viewHolder.tvShareNum.setText(shareNum + "");
                }
                break;
            case "3"://刷新
                // A refresh starts over from page 1. Because isStart is already true, a non-empty
                // answer rebuilds the adapter and plays item 0.
                page = 1;
                getVideoList();
                break;
        }
    }

    /**
     * 视频列表
     */
    private void getVideoList() {
        // The answer is read against the page asked for, as page may move on before it arrives.
        final int pageNo = page;
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("pageNo", pageNo);
        mOkHttpHelper.post_json(getContext(), Url.videoList, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // totalPage is taken from every successful answer, so later load and wrap-around
                // decisions use the latest count.
                totalPage = Integer.parseInt(resultBean.totalPage);
                // An answer for page 1 replaces the list; answers for later pages append to it.
                if (pageNo == 1) {
                    mVideoList.clear();
                }
                if (resultBean.dataList != null) {
                    mVideoList.addAll(resultBean.dataList);
                }
                mTikTokAdapter.notifyDataSetChanged();
                // An empty list starts nothing. Answers for pages above 1 only extend the list and
                // leave playback as it is.
                if (mVideoList.size() > 0) {
                    if (!isStart) {
                        initStart();
                    } else if (pageNo == 1) {
                        refreshData();
                        startPlay(0);
                    }
                }
            }

            // A failed next page is asked for again on the next trigger.
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // The page number is stepped back only if no later request has moved it. Example:
                // page 3 fails while page is still 3, so page becomes 2 and the next trigger asks
                // for 3 again. The page > 1 check keeps it from dropping below 1.
                if (page == pageNo && page > 1) page--;
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (page == pageNo && page > 1) page--;
            }
        });
    }

    /**
     * 收藏
     */
    private void collectUser(String otherId, final String type) {
        // A failed request puts back the focus flag that onClick flipped.
        final DataListBean bean = mVideoList.get(mCurPos);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", userId);
        map.put("otherId", otherId);
        map.put("type", type);
        mOkHttpHelper.post_json(getContext(), Url.collectUser, map, new BaseCallback<ResultBean>() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onResponse(Response response) {

            }

            // Success does nothing, since onClick already set the flag and the view.
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // The item captured before the request is restored, even if mCurPos has moved on.
                // A failed follow (type "1") puts focus back to "0", and a failed unfollow puts it
                // back to "1".
                bean.focus = type.equals("1") ? "0" : "1";
                mTikTokAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                bean.focus = type.equals("1") ? "0" : "1";
                mTikTokAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Click listeners sit on every wired page, but each case acts on the item at mCurPos, the
        // one playing.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.flHead:
                // Opens UserHomeAct with the item's otherId passed as "uid".
                bundle.putString("uid", mVideoList.get(mCurPos).otherId);
                ActivitySwitcher.start(getActivity(), UserHomeAct.class, bundle);
                break;
            case R.id.ivAttend:
                Tiktok2Adapter.ViewHolder viewHolder = findCurrentViewHolder();
                // focus "1" means already followed. Clicking unfollows with type "2" and shows
                // ivAttend; otherwise it follows with type "1" and hides ivAttend. The local flag
                // flips before any response arrives, and back if the request fails.
                if (mVideoList.get(mCurPos).focus.equals("1")) {
                    mVideoList.get(mCurPos).focus = "0";
                    collectUser(mVideoList.get(mCurPos).otherId, "2");
                    if (viewHolder != null) {
                        viewHolder.ivAttend.setVisibility(View.VISIBLE);
                    }
                } else {
                    mVideoList.get(mCurPos).focus = "1";
                    collectUser(mVideoList.get(mCurPos).otherId, "1");
                    if (viewHolder != null) {
                        viewHolder.ivAttend.setVisibility(View.INVISIBLE);
                    }
                }
                mTikTokAdapter.notifyDataSetChanged();
                break;
            case R.id.tvCommNum:
                videoCommentDialogFra = new VideoCommentDialogFra();
                // Opens the comment dialog for the item's videoId, shown through the activity's
                // support fragment manager.
                bundle.putString("videoId", mVideoList.get(mCurPos).videoId);
                videoCommentDialogFra.setArguments(bundle);
                videoCommentDialogFra.show(getActivity().getSupportFragmentManager(), "Menu");
                break;
            case R.id.tvShareNum:
                VideoMoreDialogFra dialogFra = new VideoMoreDialogFra();
                // The share dialog receives the whole item as a Serializable under "bean" and is
                // shown with getFragmentManager().
                bundle.putSerializable("bean", mVideoList.get(mCurPos));
                dialogFra.setArguments(bundle);
                dialogFra.show(getFragmentManager(), "Menu");
                break;
            case R.id.tvSp:
                // Opens GoodsDetailFra with the item's productId as "Id" and its otherId as
                // "shareId".
                bundle.putString("Id", mVideoList.get(mCurPos).productId);
                bundle.putString("shareId", mVideoList.get(mCurPos).otherId);
                ActivitySwitcher.startFragment(getActivity(), GoodsDetailFra.class, bundle);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so no events reach the fragment after it is
        // destroyed. The player, the preload tasks and the proxy cache are then released in turn.
        EventBus.getDefault().unregister(this);
        mVideoView.release();
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(getContext());
    }
}
