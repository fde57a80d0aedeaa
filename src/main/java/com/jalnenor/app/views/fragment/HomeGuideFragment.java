/*
 * Hosts the guide tabs: one tab and one pager page for each fixed title. setupViews builds a
 * TopicFilter for each title, adds a tab per filter and hands the same list to the pager adapter,
 * then binds the tab layout to the pager. The inflated view is cached, so the setup runs only once
 * per fragment instance.
 */
package com.jalnenor.app.views.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.commonlibrary.base.CommonFragment;
import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.adapter.GuideFragmentAdapter;
import com.jalnenor.app.entity.TopicFilter;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.views.ViewPagerEx;
import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class HomeGuideFragment extends CommonFragment {

    private View rootView;

    private ViewPagerEx viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * The order of the titles fixes the tab order and the ids derived from it.
     */
    public static String[] tabTitles = new String[]{"推荐", "贷款技巧", "用卡心得", "提额妙招"};
    List<TopicFilter> topicFilters = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_guide_layout, null);
            setupViews();
        }
        return rootView;
    }

    public void setupViews() {
        viewPager = (ViewPagerEx) rootView.findViewById(R.id.viewPager);
        viewPager.setPagingEnabled(false);

        // Screen width converted with px2dp and split evenly over four tabs, e.g. 360 gives 90 per
        // tab; the indicator gets the same width.
        int screenWidth = (int) ClickUtils.px2dp(getContext(), (float) ClickUtils.getScreenWidth(getContext()));
        int itemWidth = (int) (screenWidth / 4f);
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tablayout);

        tabLayout.setTabWidth(itemWidth);
        tabLayout.setIndicatorWidth((int) (itemWidth / 1f));

        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        for (int i = 0; i < tabTitles.length; i++) {
            TopicFilter model = new TopicFilter();
            model.title = tabTitles[i];
            // Ids are 1-based positions, so "推荐" gets "1" and the fourth title gets "4".
            model.id = (i + 1) + "";
            topicFilters.add(model);
        }

        if (null != topicFilters && topicFilters.size() > 0) {
            for (TopicFilter model1 : topicFilters) {
                tabLayout.addTab(model1.title);
            }

        }
        GuideFragmentAdapter mFragmentPagerAdapter = new GuideFragmentAdapter(getChildFragmentManager(), topicFilters);

        viewPager.setAdapter(mFragmentPagerAdapter);
        // Called after the adapter is set, so the tab layout binds to the populated pager.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.EventTracker.track(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
