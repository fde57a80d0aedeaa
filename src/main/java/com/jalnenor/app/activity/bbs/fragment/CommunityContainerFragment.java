/*
 * Hosts the community page as a two-tab pager whose tabs are both ClassifyFragment instances,
 * differing only in the "orderMode" argument. onCreateView inflates the layout once and calls
 * initViews, which wires the tip close button and then initPagers, which sizes the tabs and builds
 * the adapter. onPause and onResume share one preference key: a pause stores a non-empty value,
 * and a resume that finds it empty switches to the second tab. Analytics page start and end are
 * recorded on each resume and pause.
 */
package com.jalnenor.app.activity.bbs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.commonlibrary.base.CommonFragment;
import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.adapter.TabAdapter;
import com.jalnenor.app.entity.PagerBean;
import com.jalnenor.app.util.PrefsUtil;
import com.jalnenor.app.util.ResourceUtil;
import com.jalnenor.app.views.ViewPagerEx;
import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区列表
 */

public class CommunityContainerFragment extends CommonFragment implements View.OnClickListener {

    SlidingTabLayout tabLayout;
    ViewPagerEx viewPager;
    RelativeLayout tipLayout;
    private View rootView;
    private ImageView closeTipButton;
    /**
     * Tab list shared with TabAdapter; initPagers appends to it rather than replacing it, so it
     * must run only once per instance or the pager would show duplicate tabs.
     */
    private List<PagerBean> pagers = new ArrayList<>();

    /**
     * Requires rootView to be inflated already, since every view is looked up from it.
     */
    private void initViews() {
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPagerEx) rootView.findViewById(R.id.view_pager);
        closeTipButton = (ImageView) rootView.findViewById(R.id.iv_close_tip);
        tipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_tip);

        closeTipButton.setOnClickListener(this);

        initPagers();
    }

    private void initPagers() {
        viewPager.setScrollEnabled(true);
        // The screen width goes through px2dp and is halved so two tabs span the row; if px2dp
        // returns 360, tabWidth is 180 and the indicator below is 36, with the int casts
        // truncating any fraction.
        int tabWidth = (int) (ClickUtils.px2dp((Context) getActivity(), (float) ClickUtils.getScreenWidth((Context) getActivity())) / 2f);
        tabLayout.setTabWidth(tabWidth);
        tabLayout.setIndicatorWidth((int) (tabWidth / 5f));
        // With only two pages, a limit of 2 keeps both tabs' fragments alive while swiping between
        // them.
        viewPager.setOffscreenPageLimit(2);

        // The array needs at least two entries, because indices 0 and 1 are read below and a
        // shorter array throws ArrayIndexOutOfBoundsException.
        String[] mTitles = ResourceUtil.getStringArray(R.array.community_arrays);
        ClassifyFragment classifyFragment = new ClassifyFragment();
        Bundle bundle = new Bundle();
        // The first tab is given orderMode "2" and the second "1"; the tab titles follow the array
        // order, not these values.
        bundle.putString("orderMode", "2");
        classifyFragment.setArguments(bundle);

        ClassifyFragment classifyFragment1 = new ClassifyFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("orderMode", "1");
        classifyFragment1.setArguments(bundle1);

        pagers.add(new PagerBean(mTitles[0], classifyFragment));
        pagers.add(new PagerBean(mTitles[1], classifyFragment1));
        TabAdapter adapter = new TabAdapter(getActivity(), getChildFragmentManager(), pagers);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {

        // Rapid repeat taps are dropped before any view id is checked.
        if (ClickUtils.isFastDoubleClick()) return;

        switch (v.getId()) {
            case R.id.iv_close_tip:
                tipLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached rootView means initViews, and so initPagers, runs once even when the view is
        // recreated, keeping pagers from growing.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bbs_shequ_container_layout, null);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommunityContainerFragment");
        MobclickAgent.onPause(getActivity());

        // Any non-empty value works here, because onResume only tests whether the value is empty.
        PrefsUtil.putString(getContext(), "bbsHot", "bbsHot");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommunityContainerFragment");
        MobclickAgent.onResume(getActivity());

        // The value is empty only before the first onPause, so the second tab is selected just on
        // the first visit; tabLayout exists by now because onCreateView runs before onResume.
        if (TextUtils.isEmpty(PrefsUtil.getString(getContext(), "bbsHot", ""))) //最热第一次进入时
            tabLayout.setCurrentTab(1);
    }
}
