/*
 * Renders one month of the bookkeeping calendar as a grid of DateInfo cells, seven to a row. The
 * month comes from the "index" argument, which selects a year in BookCalendarActivity.years and a
 * month within it. Taps on cells are passed up to the hosting BookCalendarActivity. The public
 * update methods let a caller push bills, a selected date or a changed bill status into the grid,
 * and getListHeight gives the pixel height the grid needs for its dates.
 */
package com.jalnenor.app.activity.bookkeeping.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.bookkeeping.BookCalendarActivity;
import com.jalnenor.app.adapter.recycler.BaseAdapter;
import com.jalnenor.app.adapter.recycler.CalendarFragmentAdapter;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.entity.DateInfo;
import com.jalnenor.app.util.CalendarDates;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

// 日历界面的Fragment
public class CalendarFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private List<DateInfo> dateInfos;
    private CalendarFragmentAdapter adapter;
    private BookCalendarActivity activity;

    /**
     * The index packs year and month together as year position × 12 + month. For example, 26
     * selects years[2] and month index 2.
     */
    public static CalendarFragment newInstance(int index) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    // 初始化
    private void initViews(View view) {
        // The host must be a BookCalendarActivity, because date taps are forwarded to it.
        activity = ((BookCalendarActivity) getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.calendar_fragment_recycler);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        dateInfos = new ArrayList<>();
        adapter = new CalendarFragmentAdapter(getContext(), dateInfos, R.layout.calendar_item);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                DateInfo dateInfo = (DateInfo) item;
                activity.onDateSelected(CalendarFragment.this, position, dateInfo);
            }
        });

        int index = getArguments().getInt("index");
        int yearIndex = index / 12;
        int monthIndex = index % 12;
        // year[],月份的下标[0-11]
        CalendarDates cdsn = new CalendarDates(BookCalendarActivity.years[yearIndex]);
        List<DateInfo> dates = cdsn.getDates(monthIndex);
        dateInfos.addAll(dates);
        adapter.notifyDataSetChanged();
    }

    // 获取当前当前表格大小
    public int getListHeight() {
        // Rows are the date count divided by 7, rounded up, plus one extra row; with no dates a
        // fixed 6 rows is used. For example, 35 dates give 5 + 1 = 6 rows and 36 dates give 6 + 1
        // = 7. Each row counts a 50dp cell plus a 0.5dp divider, each converted to pixels
        // separately.
        int listSize = dateInfos.size();
        int row = 6;
        if (listSize != 0) {
            if (listSize % 7 == 0) {
                row = listSize / 7;
            } else {
                row = (listSize / 7) + 1;
            }
            row++;
        }
        int cellHeight = ClickUtils.dp2px(getContext(), 50.0F);
        int dividerHeight = ClickUtils.dp2px(getContext(), 0.5f);
        return row * (cellHeight + dividerHeight);
    }

    public void updateBookPro(BookProInfo bookProInfo) {
        // Until onCreateView has run, adapter is null and these update methods do nothing.
        if (adapter != null) {
            adapter.updateBillStatus(bookProInfo);
        }
    }

    public void updateDate(DateInfo dateInfo) {
        if (adapter != null) {
            // This method calls notifyDataSetChanged itself after changing the selection.
            adapter.setSelectedDate(dateInfo);
            adapter.notifyDataSetChanged();
        }
    }

    public void setData(List<BookProInfo> details) {
        if (adapter != null) {
            adapter.setBills(details);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept. initViews and the date fill therefore run only once per
        // fragment instance, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.calendar_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }
}
