/*
 * Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom): a room member (the app only receives the type).
 */
package com.zego.zegoliveroom.entity;

public class ZegoUserState {
}
