/*
 * Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom): result of sendRoomMessage.
 */
package com.zego.zegoliveroom.callback.im;

public interface IZegoRoomMessageCallback {
    void onSendRoomMessage(int errorCode, String roomID, long messageID);
}
