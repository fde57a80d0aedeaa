/*
 * Shows a bookkeeping calendar: a ViewPager with one CalendarFragment per month of every year in
 * years (5 years give 60 pages), a tab row for the twelve months, a year label with a popup
 * picker, and a CalendarListFragment below that lists a month's or a day's entries. onCreate sets
 * up the views and list fragment, then starts a thread that builds the month fragments; only when
 * it posts back does initMonthTabs attach the pager adapter and jump to today's month. Tab clicks,
 * swipes and the year popup all move through page = yearIndex * 12 + monthIndex. The public
 * showCalendarInfo and showProInfo update the totals and the current month's fragment.
 */
package com.jalnenor.app.activity.bookkeeping;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.hlistview.util.AmountFormatter;
import com.jalnenor.app.activity.bookkeeping.fragment.CalendarFragment;
import com.jalnenor.app.activity.bookkeeping.fragment.CalendarListFragment;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.entity.CalendarInfo;
import com.jalnenor.app.entity.DateInfo;
import com.jalnenor.app.util.StringUtil;
import com.jalnenor.app.util.pw.CalendarYearPopup;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历
 */
public class BookCalendarActivity extends BaseActivity {
    /**
     * Years the calendar covers; its length times 12 is the page count, and yearLabelIds must list
     * its labels in the same order, since both are indexed by yearIndex.
     */
    public static int[] years = new int[]{2018, 2019, 2020, 2021, 2022};
    /**
     * One fragment per page, filled by CalendarLoadTask; the adapter, updatePagerHeight,
     * showProInfo and showCalendarInfo all read it, so they rely on that task having run.
     */
    private List<CalendarFragment> fragments;
    private CalendarInfo calendarInfo;
    private TabLayout monthTabLayout;
    private TextView repayText;
    private TextView returnText;
    private ViewPager calendarPager;
    private TextView yearText;
    private ImageView backButton;
    /**
     * Created on the main thread, so posted work runs there; used to return from the loader thread
     * and to delay page changes.
     */
    private Handler handler = new Handler();
    private NestedScrollView scrollView;
    private CalendarListFragment listFragment;
    /**
     * Page 15, for example, splits into yearIndex 1 and monthIndex 3 (April of the second year).
     */
    private int yearIndex = 0;
    private int monthIndex;
    private int currentPosition;
    private CalendarYearPopup yearPopup;
    private int[] yearLabelIds = new int[]{
            R.string.y_2018, R.string.y_2019, R.string.y_2020, R.string.y_2021, R.string.y_2022
    };

    private void showYearPopup(View anchorView) {
        // Status bar height plus 100dp, minus the current scroll, so the popup follows the year
        // label as content scrolls: a 24px bar, 300px for 100dp at 3x density and 50px scrolled
        // give 274.
        int offsetY = ClickUtils.getStatusBarHeight(this) + ClickUtils.dpToPx(this, 100f) - scrollView.getScrollY();
        yearPopup.show(anchorView, offsetY);
    }

    /**
     * 显示某一月的账目明细
     */
    private void loadMonthList(int monthIndex) {
        // monthIndex is 0-based; the year comes from the yearIndex field, so that field must
        // already match the page being shown.
        listFragment.loadMonth(years[yearIndex], monthIndex);
    }

    private void initViews() {
        monthTabLayout = (TabLayout) findViewById(R.id.calendar_tab);
        monthTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        repayText = (TextView) findViewById(R.id.b_calendar_repay);
        returnText = (TextView) findViewById(R.id.b_calendar_return);
        calendarPager = (ViewPager) findViewById(R.id.calendar_vp);
        yearText = (TextView) findViewById(R.id.calendar_year);
        backButton = (ImageView) findViewById(R.id.header_back);
        scrollView = (NestedScrollView) findViewById(R.id.calendar_scroll);
        yearPopup = new CalendarYearPopup(this, yearLabelIds);

        // The list fragment is added before the month fragments exist, so loadMonthList works as
        // soon as any page is selected.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        listFragment = CalendarListFragment.newInstance();
        ft.replace(R.id.calendar_content, listFragment);
        ft.commit();
    }

    private void initMonthTabs() {
        // The adapter is attached only here because getCount reads fragments, which the loader
        // thread has just filled.
        calendarPager.setAdapter(new CalendarPagerAdapter(getSupportFragmentManager()));
        for (int i = 1; i <= 12; i++) {
            TabLayout.Tab selectTab = monthTabLayout.newTab();
            selectTab.setCustomView(R.layout.tab_item);

            View tabView = selectTab.getCustomView();
            // The listener goes on the custom view's parent so the whole tab takes the tap; its
            // tag holds the 1-based month.
            View view = (View) tabView.getParent();
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentMonth = Integer.parseInt(v.getTag().toString());
                    loadMonthList(currentMonth - 1);

                    // With yearIndex 2 and the tab for month 3, the page is 2 * 12 + 2 = 26; if
                    // this changes the page, onPageSelected loads the list again.
                    int itemIndex = (yearIndex * 12) + (currentMonth - 1);
                    calendarPager.setCurrentItem(itemIndex);
                }
            });

            TextView monthText = (TextView) tabView.findViewById(R.id.tab_item);
            String monthLabel = getResources().getString(R.string.month);
            monthText.setText(StringUtil.concat(i, monthLabel));
            monthTabLayout.addTab(selectTab);
        }

        // 初始化月份
        initCurrentMonth();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookCalendarActivity.this.finish();
            }
        });

        calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Splits the page back into year and month, e.g. page 26 gives monthIndex 2 and
                // yearIndex 2; loadMonthList, showProInfo and showCalendarInfo read these fields.
                currentPosition = position;
                monthIndex = position % 12;
                yearIndex = position / 12;
                yearText.setText(yearLabelIds[yearIndex]);

                // select() does not call the click listener on the tab view, so this keeps the tab
                // row in step with swipes without looping back into setCurrentItem.
                monthTabLayout.getTabAt(monthIndex).select();
                updatePagerHeight(position);
                loadMonthList(monthIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        yearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearPopup(v);
            }
        });

        yearPopup.setOnCalendarYearItemClickListener(new CalendarYearPopup.OnYearItemClickListener() {
            @Override
            public void onYearItemClick(final int yearId) {
                yearText.setText(yearId);
                // This local hides the field; the field changes only when onPageSelected runs for
                // the new page.
                int yearIndex = yearLabelIds.length;
                for (int i = 0; i < yearLabelIds.length; i++) {
                    if (yearId == yearLabelIds[i]) {
                        yearIndex = i;
                        break;
                    }
                }
                // Keeps the month while changing year: the third label while on monthIndex 4 gives
                // page 2 * 12 + 4 = 28, shown without animation.
                int index = yearIndex * 12 + monthIndex;
                calendarPager.setCurrentItem(index, false);
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_gradient_rect_00e7fa_3863fe));
    }

    /**
     * Passes the picked date to every month fragment, then loads that day's entries, turning the
     * page first when the date is a neighbouring month's day shown in this grid.
     */
    public void onDateSelected(CalendarFragment fragment, int yearIndex, final DateInfo date) {
        for (CalendarFragment instance : fragments) {
            if (instance == fragment) {
                instance.updateDate(date);
            } else {
                instance.updateDate(date);
            }
        }

        if (date.isCurrentMonth) {
            // 当前页面，加载数据
            listFragment.onDateSelected(date);
        } else {
            // An outside day below 15 is taken as the start of the next month, otherwise the end
            // of the previous one: day 2 goes to currentPosition + 1, day 30 to currentPosition -
            // 1.
            if (date.day < 15) {
                // 翻到下一页
                calendarPager.setCurrentItem(currentPosition + 1, true);
            } else {
                // 翻到上一页
                calendarPager.setCurrentItem(currentPosition - 1, true);
            }

            // 翻页后延时进行点击选择
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 100 ms after the page turn, after onPageSelected has loaded that
                    // month's list.
                    listFragment.onDateSelected(date);
                }
            }, 100);
        }
    }

    /**
     * Adds the record's amount to the stored month total, shows it with a ￥ prefix and passes the
     * record to the fragment at yearIndex * 12 + monthIndex; calendarInfo must have been set by
     * showCalendarInfo first.
     */
    public void showProInfo(BookProInfo info) {
        // 当前所在月的金额
        String money = calendarInfo.payMoney = AmountFormatter.format(AmountFormatter.calculate(info.amount, calendarInfo.payMoney));
        money = StringUtil.concat("￥", money);
        repayText.setText(money);

        // 当前页面的内容
        int position = (yearIndex * 12) + monthIndex;
        CalendarFragment fragment = fragments.get(position);
        fragment.updateBookPro(info);
    }

    /**
     * Keeps info for later showProInfo calls; the position is worked out when the 500 ms task
     * runs, so a page change in that time sends the list to the new month.
     */
    public void showCalendarInfo(final CalendarInfo info) {
        this.calendarInfo = info;
        String allMoney = StringUtil.concat("￥", info.allMoney);
        String payMoney = StringUtil.concat("￥", info.payMoney);
        returnText.setText(allMoney);
        repayText.setText(payMoney);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 当前月列表显示记录
                int position = (yearIndex * 12) + monthIndex;
                fragments.get(position).setData(info.list);
            }
        }, 500);
    }

    public void updatePagerHeight(int position) {
        // The cast requires the pager's parent to be a LinearLayout; any other parent makes it
        // throw ClassCastException.
        int height = fragments.get(position).getListHeight();
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) calendarPager.getLayoutParams();
        layoutParams.height = height;
        calendarPager.setLayoutParams(layoutParams);
    }

    // 初始化当前月份
    public void initCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so it serves directly as tab index and monthIndex.
        int currentMonth = calendar.get(Calendar.MONTH);

        // years.length means "not found"; for a year outside the array nothing is selected and the
        // pager stays on page 0.
        int yearIndex = years.length;
        for (int i = 0, count = years.length; i < count; i++) {
            if (year == years[i]) {
                yearIndex = i;
                break;
            }
        }

        if (yearIndex < years.length) {
            // In March of the third listed year this gives 2 * 12 + 2 = 26; only yearIndex is set
            // here, and monthIndex is set when onPageSelected runs for that page.
            final int pageIndex = yearIndex * 12 + currentMonth;
            this.yearIndex = yearIndex;
            monthTabLayout.getTabAt(currentMonth).select();
            yearText.setText(yearLabelIds[yearIndex]);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calendarPager.setCurrentItem(pageIndex, false);
                }
            }, 300);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_calendar);

        initViews();
        // bindListeners runs right after the thread starts, so the listeners are in place before
        // initMonthTabs attaches the adapter and selects the current page.
        new Thread(new CalendarLoadTask()).start();
        bindListeners();
    }

    /**
     * 日历加载
     */
    class CalendarLoadTask implements Runnable {
        @Override
        public void run() {
            // Builds years.length * 12 fragments, each given its own page index.
            fragments = new ArrayList<>();
            for (int i = 0, count = (years.length * 12); i < count; i++) {
                CalendarFragment fragment = CalendarFragment.newInstance(i);
                fragments.add(fragment);
            }

            // initMonthTabs touches views, so it is handed to the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    initMonthTabs();
                }
            });
        }
    }

    /**
     * Serves the prebuilt list; the pager may drop the state of far-off pages, but the list keeps
     * every instance.
     */
    class CalendarPagerAdapter extends FragmentStatePagerAdapter {

        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
