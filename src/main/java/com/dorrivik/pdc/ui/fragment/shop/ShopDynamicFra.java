package com.dorrivik.pdc.ui.fragment.shop;

import com.dorrivik.pdc.ui.fragment.TitleFragment;

/**
 * 店铺动态 (更多动态 on the shop page): a titled page only.
 */
public class ShopDynamicFra extends TitleFragment {

    @Override
    public String getTitleName() {
        return "店铺动态";
    }
}
