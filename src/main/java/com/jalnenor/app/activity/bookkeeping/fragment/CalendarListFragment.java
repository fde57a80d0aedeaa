/*
 * Lists the bookkeeping items for either a whole month or a single day, below the calendar of the
 * hosting BookCalendarActivity. loadMonth and onDateSelected store the year, month and day, build
 * a "year-month-day" string and call loadData. loadData tags each request through queryType, so a
 * response of a type that is no longer current stays out of the list. A calendar click on an item
 * whose status is not 1 opens BookPayDialog, and a successful result sets that item's status to 1
 * locally. A row tap opens BookProDetailActivity, and an OK result repeats the last query using
 * the stored date.
 */
package com.jalnenor.app.activity.bookkeeping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.commonlibrary.base.CommonFragment;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.bookkeeping.BookCalendarActivity;
import com.jalnenor.app.activity.bookkeeping.BookProDetailActivity;
import com.jalnenor.app.adapter.recycler.BaseAdapter;
import com.jalnenor.app.adapter.recycler.CalendarAdapter;
import com.jalnenor.app.dialog.BookPayDialog;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.entity.BookProStatus;
import com.jalnenor.app.entity.CalendarInfo;
import com.jalnenor.app.entity.DateInfo;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.StringUtil;
import com.jalnenor.app.widget.LoadingDialogUtil;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarListFragment extends CommonFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private List<BookProInfo> bookProList;
    private CalendarAdapter adapter;
    /**
     * Holds the loading, empty and error states, and is measured after each load.
     */
    private LinearLayout loadingLayout;

    private BookCalendarActivity activity;

    public static CalendarListFragment newInstance() {
        return new CalendarListFragment();
    }

    /**
     * Sets queryType before the request so the response can tell whether it is still the latest
     * kind of query. The list is emptied and refreshed at once, so old items are not shown while
     * loading.
     */
    private void loadData(final int requestType, final String date) {
        queryType = requestType;
        bookProList.clear();
        adapter.notifyDataSetChanged();
        showLoading(R.id.calendar_list_load, 2);
        HttpApi.queryCalendarBill(getContext(), requestType, date, new ResponseCallback() {

            public void onCalendarLoaded(Context context, CalendarInfo response) {
                // A response whose type no longer matches queryType stays out of the list. Suppose
                // loadMonth runs and a day is tapped before the month answer arrives: the month
                // answer still updates the calendar through showCalendarInfo, but a stale day
                // answer is dropped entirely.
                if (requestType != queryType) {
                    if (requestType == monthQueryType) {
                        activity.showCalendarInfo(response);
                    }
                    return;
                }
                bookProList.clear();
                bookProList.addAll(response.list);
                adapter.notifyDataSetChanged();
                hideLoading();

                loadingLayout.measure(0, 0);
                if (queryType == monthQueryType) {
                    // 月份查询时需要更新根据此月份，更新出现记账项目的日历样式
                    activity.showCalendarInfo(response);
                }

                // With zero items the empty view is shown, using the day text for day queries and
                // the month text otherwise.
                if (bookProList.size() <= 0) {
                    String text = context.getResources().getString(R.string.month_empty);
                    if (dayQueryType == queryType) {
                        text = context.getResources().getString(R.string.day_empty);
                    }
                    showEmpty(R.id.calendar_list_load, null, 2, text);
                }
            }

            @Override
            public void onError(Context context, String msg) {
                hideLoading();
                showContent();
                // Retry sends the query again with this request's date, but with the queryType
                // that is current when the button is clicked.
                showError(R.id.calendar_list_load, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(queryType, date);
                    }
                }, 2);
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object o) {
                onCalendarLoaded(context, (CalendarInfo) o);
            }
        });
    }

    private void initViews() {
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.calendar_list_load);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.calendar_list_recycler);
        // loadData clears and refills this same list, then notifies the adapter.
        bookProList = new ArrayList<>();
        adapter = new CalendarAdapter(getContext(), bookProList, R.layout.book_calendar_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off for this RecyclerView.
        recyclerView.setNestedScrollingEnabled(false);
        activity = (BookCalendarActivity) getActivity();
        // One dialog instance is reused for every pay action opened from the list.
        payDialog = new BookPayDialog(getContext());
    }

    private void initListeners() {
        adapter.setOnCalendarClickListener(new CalendarAdapter.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(BookProInfo data) {
                // Items with status 1 ignore the click. Any other item is remembered in
                // selectedBookPro so onPayResult can update that same object.
                if (data.status != 1) {
                    selectedBookPro = data;
                    payDialog.setBookProInfo(data);
                    payDialog.show();
                }
            }
        });

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                openDetail(item);
            }
        });

        payDialog.setOnBookPayListener(new BookPayDialog.BookPayListener() {
            @Override
            public void onPayResult(BookProStatus updateResult) {
                // An updateFlag of 1 sets the item's status to 1 in place, then refreshes the list
                // and the host's display without another request. Any other flag only shows a
                // toast.
                if (updateResult.updateFlag == 1) {
                    ToastUtils.show(R.string.add_pro_update_success);
                    selectedBookPro.status = 1;
                    adapter.notifyDataSetChanged();
                    activity.showProInfo(selectedBookPro);
                } else {
                    ToastUtils.show(R.string.b_pro_detail_toast);
                }
            }
        });
    }

    /**
     * DateInfo.month is zero-based, so 1 is added for both the query string and the stored month.
     * The stored parts let onActivityResult rebuild the same date.
     */
    public void onDateSelected(DateInfo dateInfo) {
        year = dateInfo.year;
        month = dateInfo.month + 1;
        day = dateInfo.day;
        String date = StringUtil.concat(year, "-", month, "-", day);
        loadData(dayQueryType, date);
    }

    private BookPayDialog payDialog;
    private BookProInfo selectedBookPro;
    private int year;
    private int month;
    private int day;
    private int queryType;
    private final int monthQueryType = 1;
    /**
     * Each of these two values serves both as a queryType tag and as the type sent to
     * HttpApi.queryCalendarBill.
     */
    private final int dayQueryType = 2;

    /**
     * month arrives zero-based. For example, 11 stores 12 and also sends 12 through ++month, with
     * the day fixed at 1. A later rebuild from the fields therefore gives the same string.
     */
    public void loadMonth(int year, int month) {
        this.year = year;
        this.month = month + 1;
        this.day = 1;
        String date = StringUtil.concat(year, "-", ++month, "-", "1");
        loadData(monthQueryType, date);
    }

    private void openDetail(Object data) {
        Intent intent = new Intent(getActivity(), BookProDetailActivity.class);
        intent.putExtra("billBaseId", ((BookProInfo) data).billBaseId);
        // The result comes back in onActivityResult, where requestCode 1 identifies it.
        startActivityForResult(intent, requestCode);
    }

    private final int requestCode = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the detail screen repeats the last query, month or day, with the
        // stored year, month and day.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            String date = StringUtil.concat(year, "-", month, "-", day);
            if (queryType == monthQueryType) {
                loadData(queryType, date);
            } else {
                loadData(queryType, date);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_list_fragment, container, false);
        initViews();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Any loading dialog still showing through LoadingDialogUtil is dismissed before the
        // fragment goes away.
        if (LoadingDialogUtil.isLoading()) {
            LoadingDialogUtil.dismissLoading();
        }
        super.onDestroy();
    }
}
