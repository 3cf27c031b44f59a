/*
 * Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom): a stream published in a room (the app only receives the type).
 */
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
}
