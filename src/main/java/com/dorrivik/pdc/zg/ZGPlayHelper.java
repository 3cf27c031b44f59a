/*
 * Starts and stops playing streams on the room shared through ZGBaseHelper. Starting requires a
 * successful SDK init and a non-empty stream ID, while stopping only requires a non-null ID. The
 * player callback is set on the same room.
 */
package com.dorrivik.pdc.zg;

import android.util.Log;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;

/**
 * 拉流封装：开始/停止播放某条流、拉流回调。
 */
public class ZGPlayHelper {
    private static final String TAG = "ZGPlayHelper";
    private static ZGPlayHelper zgPlayHelper;

    public static ZGPlayHelper sharedInstance() {
        synchronized (ZGPlayHelper.class) {
            if (zgPlayHelper == null) {
                zgPlayHelper = new ZGPlayHelper();
            }
        }
        return zgPlayHelper;
    }

    /**
     * 在 view 上播放 streamID；SDK 未初始化成功或流 ID 为空时返回 false。
     */
    public boolean startPlaying(String streamID, View view) {
        // The init check comes first, so an uninitialised SDK logs its warning even when the ID is
        // also empty.
        if (ZGBaseHelper.sharedInstance().getZGBaseState() != ZGBaseHelper.ZGBaseState.InitSuccessState) {
            Log.w(TAG, "sdk not inited");
            return false;
        }
        if (streamID == null || streamID.isEmpty()) {
            return false;
        }
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom().startPlayingStream(streamID, view);
    }

    /**
     * Only null is refused here: an empty ID goes on to the room, and the init state is not
     * checked.
     */
    public boolean stopPlaying(String streamID) {
        if (streamID == null) {
            return false;
        }
        return ZGBaseHelper.sharedInstance().getZegoLiveRoom().stopPlayingStream(streamID);
    }

    public void setPlayerCallback(IZegoLivePlayerCallback callback) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setZegoLivePlayerCallback(callback);
    }
}
