/*
 * Holds one DataListBean row; the constructor stores that reference as it is.
 */
package com.dorrivik.pdc.event;

import com.dorrivik.pdc.bean.DataListBean;

/**
 * 礼物已送出（服务器已扣款）：直播间据此发送礼物消息并显示动画。
 */
public class GiveGiftEvent {
    public DataListBean giftBean;

    public GiveGiftEvent(DataListBean giftBean) {
        this.giftBean = giftBean;
    }
}
