package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 好友订单: opened from 我的邀请; a titled screen, nothing more.
 */
public class FriendOrderFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "好友订单";
    }
}
