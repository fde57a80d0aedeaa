/*
 * Shows two chart pages in a swipeable pager with a tab strip above it, under a header whose back
 * button closes the screen. onCreate sets the layout before initViews, because initViews looks up
 * ids that exist only once activity_chart is inflated. setStatusBar paints the status bar with a
 * gradient drawable.
 */
package com.jalnenor.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.jalnenor.app.activity.bookkeeping.fragment.CircleChartFragment;
import com.jalnenor.app.activity.bookkeeping.fragment.LineChartFragment;
import com.jalnenor.app.adapter.TabAdapter;
import com.jalnenor.app.entity.PagerBean;
import com.jalnenor.app.views.tablayout.SlidingTabLayout;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表: this month's debt distribution (pie) and the upcoming repayments (line chart), one tab each.
 */
public class ChartActivity extends BaseActivity {

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText(R.string.chart_title);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The titles array needs at least two entries: index 0 labels the pie page and index 1 the
        // line page. A shorter array throws ArrayIndexOutOfBoundsException here.
        String[] titles = getResources().getStringArray(R.array.chart_arrays);
        List<PagerBean> pagerBeans = new ArrayList<>();
        pagerBeans.add(new PagerBean(titles[0], new CircleChartFragment()));
        pagerBeans.add(new PagerBean(titles[1], new LineChartFragment()));

        // The pager holds exactly these two pages in the order they were added, so tab position 0
        // is the pie chart and position 1 is the line chart.
        ViewPager viewPager = (ViewPager) findViewById(R.id.chart_pager);
        viewPager.setAdapter(new TabAdapter(this, getSupportFragmentManager(), pagerBeans));
        ((SlidingTabLayout) findViewById(R.id.chart_tab)).setViewPager(viewPager);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_gradient_rect_00e7fa_3863fe));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        initViews();
    }
}
