/*
 * Starts and stops the camera preview and publishing on the room shared through ZGBaseHelper. Both
 * starts require a successful SDK init, and each keeps the room's result in a flag. The stop
 * methods act only when their flag is set, so stopping something that never started, or stopping
 * it twice, makes no call to the room.
 */
package com.dorrivik.pdc.zg;

import android.util.Log;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;

/**
 * 推流封装：预览、开始/停止推流、推流回调。
 */
public class ZGPublishHelper {
    private static final String TAG = "ZGPublishHelper";
    private static ZGPublishHelper zgPublishHelper;

    /**
     * Each flag holds the last start result and is cleared by the matching stop method.
     */
    private boolean previewing;
    private boolean publishing;

    public static ZGPublishHelper sharedInstance() {
        synchronized (ZGPublishHelper.class) {
            if (zgPublishHelper == null) {
                zgPublishHelper = new ZGPublishHelper();
            }
        }
        return zgPublishHelper;
    }

    private boolean isInitSDKSuccess() {
        if (ZGBaseHelper.sharedInstance().getZGBaseState() != ZGBaseHelper.ZGBaseState.InitSuccessState) {
            Log.w(TAG, "sdk not inited");
            return false;
        }
        return true;
    }

    /**
     * 在 view 上开始预览。
     */
    public void startPreview(View view) {
        if (!isInitSDKSuccess()) {
            return;
        }
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewView(view);
        // A failed startPreview leaves this false, so stopPreviewView then does nothing.
        previewing = ZGBaseHelper.sharedInstance().getZegoLiveRoom().startPreview();
    }

    public boolean startPublishing(String streamID, String title, int flag) {
        if (!isInitSDKSuccess()) {
            return false;
        }
        // When the init check fails, this is not reached and publishing keeps its earlier value.
        publishing = ZGBaseHelper.sharedInstance().getZegoLiveRoom().startPublishing(streamID, title, flag);
        return publishing;
    }

    public void stopPreviewView() {
        if (!previewing) {
            return;
        }
        // Cleared before the room calls, so a repeated stop returns at once.
        previewing = false;
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().stopPreview();
        // The view is detached only after the preview has stopped.
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setPreviewView(null);
    }

    public void stopPublishing() {
        if (!publishing) {
            return;
        }
        publishing = false;
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().stopPublishing();
    }

    public void setPublisherCallback(IZegoLivePublisherCallback callback) {
        ZGBaseHelper.sharedInstance().getZegoLiveRoom().setZegoLivePublisherCallback(callback);
    }
}
