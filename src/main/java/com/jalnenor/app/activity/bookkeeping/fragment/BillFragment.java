/*
 * Shows one bookkeeping bill list, either this month's bills or all bills, chosen by the
 * "billType" argument read in onCreate. initView builds both adapters but attaches only the one
 * that matches billType. Tapping a row in either adapter opens BookProDetailActivity with that
 * bill's billBaseId. lazyLoad fetches the chosen list through HttpApi while dataLoaded is false. A
 * "BillMain" MessageEvent or a pay success reported by the current-month adapter fetches it again.
 */
package com.jalnenor.app.activity.bookkeeping.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.bookkeeping.BookProDetailActivity;
import com.jalnenor.app.activity.bookkeeping.adapter.CurMothBillAdapter;
import com.jalnenor.app.activity.bookkeeping.adapter.TotalBillAdapter;
import com.jalnenor.app.activity.bookkeeping.bean.CurMonthBillBean;
import com.jalnenor.app.activity.bookkeeping.bean.MonthBillBean;
import com.jalnenor.app.activity.bookkeeping.bean.TotalBillBean;
import com.jalnenor.app.activity.bookkeeping.bean.TotalBillListBean;
import com.jalnenor.app.adapter.RecyclerAdapter;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.event.MessageEvent;
import com.jalnenor.app.views.PagerFragment;
import com.jalnenor.app.widget.CustomLinearLayoutManager;
import com.jalnenor.app.widget.recyclerview.RecyclerView;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Implements SetPayListener so the current-month adapter can report a finished payment back
 * through onPaySuccess.
 */
public class BillFragment extends PagerFragment implements CurMothBillAdapter.SetPayListener {
    private View rootView;
    /**
     * Set true once a success callback has run, even when the result is empty. Errors leave it
     * false, so the next lazyLoad tries again.
     */
    private boolean dataLoaded;

    private RecyclerView recyclerView;
    private CurMothBillAdapter curMonthAdapter;
    private TotalBillAdapter totalAdapter;

    // "1": current month bills, "2": total bills
    public String billType;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.cur_month_bill_list_view);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getActivity());
        // Scrolling is switched off on the layout manager, so the list does not scroll by itself.
        linearLayoutManager.setScrollEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Both adapters are created whatever billType is, so their listeners and setData calls
        // never reach a null adapter.
        curMonthAdapter = new CurMothBillAdapter(getActivity());
        curMonthAdapter.setOnSetPayListener(this);

        totalAdapter = new TotalBillAdapter(getActivity());

        // Any billType other than "1" or "2" leaves the RecyclerView without an adapter. lazyLoad
        // and the event handler then load nothing.
        if (billType.equals("1")) {
            recyclerView.setAdapter(curMonthAdapter);
        } else if (billType.equals("2")) {
            recyclerView.setAdapter(totalAdapter);
        }

        // Each listener casts the item to its own adapter's bean type, so each listener must stay
        // on the adapter that matches.
        curMonthAdapter.setItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                CurMonthBillBean data = (CurMonthBillBean) item;
                Intent intent = new Intent(getActivity(), BookProDetailActivity.class);
                intent.putExtra("billBaseId", data.billBaseId);
                getActivity().startActivity(intent);
            }
        });

        totalAdapter.setItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item, int position) {
                TotalBillBean data = (TotalBillBean) item;
                Intent intent = new Intent(getActivity(), BookProDetailActivity.class);
                intent.putExtra("billBaseId", data.billBaseId);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        initRecyclerView();
        // Reset for each new view, so that lazyLoad fills the freshly built adapters instead of
        // treating the earlier load as done.
        dataLoaded = false;
        // Registration is needed for onEventMainThread below to receive MessageEvent posts. It is
        // made for each view, as onDestroyView unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Only curMonthAdapter registers this listener, so only the current-month list is fetched
     * again.
     */
    @Override
    public void onPaySuccess() {
        loadCurMonthBills();
    }

    /**
     * Fetches this month's bills whatever dataLoaded is. onSucceed casts the response to
     * MonthBillBean and passes it to onMonthBillLoaded.
     */
    public void loadCurMonthBills() {
        HttpApi.queryMonthBill(getContext(), new ResponseCallback() {
            public void onMonthBillLoaded(Context context, MonthBillBean response) {
                dataLoaded = true;
                // A null response, a null list or zero rows all take the empty branch.
                if (response != null && response.list != null && response.list.size() > 0) {
                    showContent();
                    curMonthAdapter.setData(response.list);
                } else {
                    // The adapter is cleared first so that rows from an earlier load do not stay
                    // behind under the empty view.
                    curMonthAdapter.setData(new ArrayList<CurMonthBillBean>());
                    if (curMonthAdapter != null && curMonthAdapter.getItemCount() == 0) {
                        showEmpty(R.id.loading, null, 1, getContext().getString(R.string.book_keeping_cur_empty));
                    }
                }

            }

            @Override
            public void onError(Context context, String msg) {
                // Only a toast is shown: the list and dataLoaded keep their previous state.
                ToastUtils.show(msg);
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object o) {
                onMonthBillLoaded(context, (MonthBillBean) o);
            }
        });
    }

    /**
     * Mirrors loadCurMonthBills for the all-bills list, using TotalBillListBean and its own empty
     * text.
     */
    public void loadTotalBills() {
        HttpApi.queryTotalBill(getContext(), new ResponseCallback() {
            public void onTotalBillLoaded(Context context, TotalBillListBean response) {
                dataLoaded = true;

                if (response != null && response.list != null && response.list.size() > 0) {
                    showContent();
                    totalAdapter.setData(response.list);
                } else {
                    totalAdapter.setData(new ArrayList<TotalBillBean>());
                    if (totalAdapter != null && totalAdapter.getItemCount() == 0) {
                        showEmpty(R.id.loading, null, 1, getContext().getString(R.string.book_keeping_total_empty));
                    }
                }
            }

            @Override
            public void onError(Context context, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object o) {
                onTotalBillLoaded(context, (TotalBillListBean) o);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // Without arguments billType stays null, yet initView, lazyLoad and the event handler
            // all compare it.
            billType = getArguments().getString("billType");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoing the register made in initView lets the next view register again. EventBus
        // rejects a second registration of the same subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Loads once per view. Later reloads come only from the "BillMain" event or a pay
        // success.
        if (!dataLoaded) {
            if (billType.equals("1")) {
                loadCurMonthBills();
            } else if (billType.equals("2")) {
                loadTotalBills();
            }
        }
    }

    /**
     * EventBus delivers MessageEvent posts to this method on the main thread because of its
     * onEventMainThread name. A "BillMain" message reloads this fragment's list even if it was
     * already loaded; any other message is ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event != null && event.getMessage().equals("BillMain")) {
            if (billType.equals("1")) {
                loadCurMonthBills();
            } else if (billType.equals("2")) {
                loadTotalBills();
            }
        }
    }
}
