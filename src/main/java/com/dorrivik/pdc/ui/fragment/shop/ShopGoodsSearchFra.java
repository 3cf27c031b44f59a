/*
 * Reuses ClassifyGoodsFra's grid and productList but replaces the layout and the trigger.
 * onCreateView inflates the search layout and calls initGrid. Each search tap sends only a
 * keyword, to which productList adds uid and shopId. The parent's onCreateView is never called, so
 * no category query runs when the page opens.
 */
package com.dorrivik.pdc.ui.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.ui.fragment.shopping.ClassifyGoodsFra;
import com.dorrivik.pdc.utils.StringUtil;
import com.dorrivik.pdc.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 店内搜索: searches the products of the shop "shopId" by keyword (productList); a tap opens the
 * product.
 */
public class ShopGoodsSearchFra extends ClassifyGoodsFra {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_shop_goods_search, container, false);
        // initGrid needs rootView set first, because it finds recyclerView there; the search
        // layout must contain that id.
        initGrid();
        EditText etSearch = rootView.findViewById(R.id.etSearch);
        rootView.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = etSearch.getText().toString().trim();
                // Input made only of whitespace is empty after trim, so it shows a toast instead
                // of sending.
                if (StringUtil.isEmpty(keyword)) {
                    ToastUtil.show("请输入搜索内容");
                    return;
                }
                // A fresh map is built for each tap, because productList adds uid and shopId into
                // whatever map it receives.
                Map<String, Object> map = new HashMap<>();
                map.put("keyword", keyword);
                productList(map);
            }
        });
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "店内搜索";
    }
}
