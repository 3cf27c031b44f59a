/*
 * Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom): a room member.
 */
package com.zego.zegoliveroom.entity;

public class ZegoUserState {
    public String userID;
    public String userName;
}
