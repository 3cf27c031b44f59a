/*
 * Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom): a stream published in a room.
 */
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;
}
