package com.dorrivik.pdc.ui.fragment.user;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 收益分析: opened from 我的收益; a titled screen, nothing more.
 */
public class Syfx extends TitleFragment {

    @Override
    public String getTitleName() {
        return "收益分析";
    }
}
