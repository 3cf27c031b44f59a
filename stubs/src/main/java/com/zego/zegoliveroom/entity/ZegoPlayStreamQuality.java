/*
 * Stand-in for the ZEGO live-room SDK (com.zego.zegoliveroom): play quality report (the app only receives the type).
 */
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
}
