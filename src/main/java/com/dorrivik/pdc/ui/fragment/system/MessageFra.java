package com.dorrivik.pdc.ui.fragment.system;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 消息中心: opened from the personal centre; a titled screen, nothing more.
 */
public class MessageFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "消息中心";
    }
}
