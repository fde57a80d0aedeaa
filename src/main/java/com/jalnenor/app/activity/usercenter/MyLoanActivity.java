/*
 * Builds the my-loan screen with a white title on the shaped title background, then three tabs.
 * The tab titles come from a string array and the pages are the applied, not-applied and
 * not-browsed fragments, paired up as PagerBeans. A TabAdapter over that list feeds the ViewPager,
 * and the SlidingTabLayout is then attached to the same pager.
 */
package com.jalnenor.app.activity.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.app.commonlibrary.base.BaseActivity;
import com.jalnenor.app.activity.usercenter.fragment.HaveLoanFragment;
import com.jalnenor.app.activity.usercenter.fragment.NotApplyFragment;
import com.jalnenor.app.activity.usercenter.fragment.NotBrowseFragment;
import com.jalnenor.app.adapter.TabAdapter;
import com.jalnenor.app.entity.PagerBean;
import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的贷款: the applied, not applied and not browsed products, one tab each.
 */
public class MyLoanActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_loan);
        setTitleText(getResources().getString(R.string.user_my_loan));
        // Resources.getColor(int) is the older overload without a theme argument; it still returns
        // the colour value.
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_bbs_title);

        // The array needs at least three entries; with fewer, titles[2] throws
        // ArrayIndexOutOfBoundsException.
        String[] titles = getResources().getStringArray(R.array.my_loan_arrays);
        List<PagerBean> pagerBeans = new ArrayList<>();
        // The list order is the tab order, so the applied fragment is the first tab and takes
        // titles[0].
        pagerBeans.add(new PagerBean(titles[0], new HaveLoanFragment()));
        pagerBeans.add(new PagerBean(titles[1], new NotApplyFragment()));
        pagerBeans.add(new PagerBean(titles[2], new NotBrowseFragment()));

        ViewPager viewPager = (ViewPager) findViewById(R.id.my_loan_pager);
        // The child fragment manager is not used here: the pages belong to this activity's support
        // fragment manager.
        viewPager.setAdapter(new TabAdapter(this, getSupportFragmentManager(), pagerBeans));
        ((SlidingTabLayout) findViewById(R.id.my_loan_tab)).setViewPager(viewPager);
    }
}
