/*
 * Holds one lazily created ZegoLiveRoom and records whether SDK init succeeded. The config, play
 * and publish helpers reach the room through sharedInstance().getZegoLiveRoom(), and the play and
 * publish helpers read getZGBaseState before acting. initZegoSDK must report success before
 * loginRoom does anything, and unInitZegoSDK puts the state back to waiting.
 */
package com.dorrivik.pdc.zg;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;

/**
 * 即构 SDK 的基础封装：初始化、用户、登录/退出房间，持有唯一的 ZegoLiveRoom。
 */
public class ZGBaseHelper {
    public enum ZGBaseState {
        WaitInitState, InitSuccessState, InitFailureState
    }

    private static ZGBaseHelper zgBaseHelper;

    private ZegoLiveRoom zegoLiveRoom;
    /**
     * Changed only by the init callback, by a false initSDK return and by unInitZegoSDK.
     */
    private ZGBaseState zgBaseState = ZGBaseState.WaitInitState;

    public static ZGBaseHelper sharedInstance() {
        synchronized (ZGBaseHelper.class) {
            if (zgBaseHelper == null) {
                zgBaseHelper = new ZGBaseHelper();
            }
        }
        return zgBaseHelper;
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        // Created on first use by any caller, even before init. unInitZegoSDK keeps the same
        // object, so a later init reuses it.
        if (zegoLiveRoom == null) {
            zegoLiveRoom = new ZegoLiveRoom();
        }
        return zegoLiveRoom;
    }

    public ZGBaseState getZGBaseState() {
        return zgBaseState;
    }

    /**
     * 初始化 SDK，结果由 callback 通知。
     */
    public boolean initZegoSDK(long appID, byte[] appSign, boolean isTestEnv, final IZegoInitSDKCompletionCallback callback) {
        // Set on the class ahead of initSDK.
        ZegoLiveRoom.setTestEnv(isTestEnv);
        boolean ok = getZegoLiveRoom().initSDK(appID, appSign, new IZegoInitSDKCompletionCallback() {
            @Override
            public void onInitSDK(int errorCode) {
                // Error code 0 is success and any other code is failure. The state is set before
                // the caller's callback runs, so getZGBaseState already shows the result inside
                // that callback.
                zgBaseState = errorCode == 0 ? ZGBaseState.InitSuccessState : ZGBaseState.InitFailureState;
                if (callback != null) {
                    callback.onInitSDK(errorCode);
                }
            }
        });
        // A false return marks failure at once rather than waiting for the callback.
        if (!ok) {
            zgBaseState = ZGBaseState.InitFailureState;
        }
        return ok;
    }

    public boolean setUser(String userID, String userName) {
        return ZegoLiveRoom.setUser(userID, userName);
    }

    /**
     * 登录房间；SDK 未初始化成功时不发起登录，返回 false。
     */
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        // Because of &&, the room's loginRoom is not called before a successful init, so the
        // callback is never handed on from here.
        return zgBaseState == ZGBaseState.InitSuccessState && getZegoLiveRoom().loginRoom(roomID, role, callback);
    }

    public boolean loginOutRoom() {
        // Returns false without creating a room when none exists yet.
        return zegoLiveRoom != null && zegoLiveRoom.logoutRoom();
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        getZegoLiveRoom().setZegoRoomCallback(callback);
    }

    /**
     * 释放 SDK，并清除之前设置的回调。
     */
    public boolean unInitZegoSDK() {
        if (zegoLiveRoom == null) {
            return false;
        }
        zegoLiveRoom.setZegoRoomCallback(null);
        zegoLiveRoom.setZegoIMCallback(null);
        zegoLiveRoom.setZegoLivePublisherCallback(null);
        zegoLiveRoom.setZegoLivePlayerCallback(null);
        boolean ok = zegoLiveRoom.unInitSDK();
        // Reset whatever unInitSDK returned, so loginRoom and the play and publish helpers refuse
        // until a new init succeeds.
        zgBaseState = ZGBaseState.WaitInitState;
        return ok;
    }
}
