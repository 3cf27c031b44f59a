/*
 * Fills the start screen's tabs: the layout is set, then a pager gets a state adapter over two
 * fragments with their titles, and finally the tab strip is attached to the pager.
 */
package com.dorrivik.pdc.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.pdc.R;
import com.dorrivik.pdc.adapter.MFragmentStatePagerAdapter;
import com.dorrivik.pdc.ui.fragment.main.HomeMineFra;
import com.dorrivik.pdc.ui.fragment.main.HomeRecommendFra;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The start screen: the videos and the user's own page, in a pager with tabs.
 */
public class MainAct extends BaseFragAct {

    ViewPager viewPager;
    SlidingTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        // titles and fragments are matched by index, so titles[0] labels fragments.get(0). Keep
        // the two lists the same length and in the same order.
        String[] titles = {"推荐", "我的"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeRecommendFra());
        fragments.add(new HomeMineFra());
        viewPager.setAdapter(new MFragmentStatePagerAdapter(getSupportFragmentManager(), fragments, titles));
        // This call must come after setAdapter, because the tab strip reads the pager's adapter
        // for its tab titles and throws if there is none.
        tabLayout.setViewPager(viewPager);
    }
}
