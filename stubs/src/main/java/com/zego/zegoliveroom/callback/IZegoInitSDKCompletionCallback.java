/*
 * Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom): callback of initSDK.
 */
package com.zego.zegoliveroom.callback;

public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
