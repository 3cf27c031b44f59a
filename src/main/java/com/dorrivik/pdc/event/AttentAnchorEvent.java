package com.dorrivik.pdc.event;

/**
 * 主播信息弹窗里点了关注：直播间据此关注或取消关注主播。
 */
public class AttentAnchorEvent {
}
