/*
 * Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom): a room message.
 */
package com.zego.zegoliveroom.entity;

public class ZegoRoomMessage {
    public String fromUserID;
    public String fromUserName;
    public String content;
    public int messageType;
    public int messageCategory;
    public long messageID;
}
