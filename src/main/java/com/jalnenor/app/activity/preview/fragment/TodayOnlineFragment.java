/*
 * Shows today's new products as a two-column expandable grouped grid. Each group carries a
 * countdown, and tapping a product either opens its detail screen or, before release, shows a wait
 * dialog. initViews finds the RecyclerView and creates groupList; onLazyLoad then sends the
 * request with argument 2 until one succeeds. showProducts builds one GroupBean per server group
 * and gives the list to the ExpandableAdapter with the product data. The child click handler reads
 * the same groupList to decide, group by group, what a tap does.
 */
package com.jalnenor.app.activity.preview.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.preview.bean.GroupBean;
import com.jalnenor.app.activity.preview.bean.NewProductBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.CustomDialog;
import com.jalnenor.app.views.PagerFragment;
import com.jalnenor.app.widget.stickyheaderlist.BaseViewHolder;
import com.jalnenor.app.widget.stickyheaderlist.ExpandableAdapter;
import com.jalnenor.app.widget.stickyheaderlist.GroupedGridLayoutManager;
import com.jalnenor.app.widget.stickyheaderlist.GroupedRecyclerViewAdapter;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Target:今日上线碎片fragment
 */

public class TodayOnlineFragment extends PagerFragment {

    private View rootView;
    private RecyclerView recyclerView;

    /**
     * Becomes true on the first successful response, null body included, after which onLazyLoad no
     * longer requests.
     */
    private boolean dataLoaded = false;

    /**
     * Runs parallel to newProductBean.productInfo: entry i describes group i there, which lets the
     * click handler use groupPosition on both lists.
     */
    private List<GroupBean> groupList;

    private ExpandableAdapter expandableAdapter;

    /**
     * Epoch milliseconds taken when the response is shown; the base for every group's end time.
     */
    private long startTime;

    private CustomDialog dialog;

    @Override
    protected void initViews(View rootView) {
        this.rootView = rootView;

        initRecyclerView();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (!dataLoaded) {
            requestData();
        }
    }

    private void showProducts(final NewProductBean newProductBean) {
        startTime = new Date().getTime();

        for (int i = 0; i < newProductBean.productInfo.size(); i++) {
            GroupBean bean = new GroupBean();
            // Turns the relative server countdown into an absolute end time. For example,
            // startTime 1,000,000 and countDown 60,000 give 1,060,000.
            bean.countDown = startTime + newProductBean.productInfo.get(i).countDown;
            bean.countStr = newProductBean.productInfo.get(i).countStr;
            bean.setExpand(true);
            // The raw server value decides: countDown 0 or -5 marks the group timed out, while
            // 60,000 leaves isTimeOut false.
            if (newProductBean.productInfo.get(i).countDown <= 0) {
                bean.setTimeOut(true);
            }
            groupList.add(bean);
        }

        expandableAdapter = new ExpandableAdapter(getContext(), newProductBean.productInfo, groupList);
        // Two columns per row; this manager is built from the adapter, so the adapter must exist
        // first.
        GroupedGridLayoutManager gridLayoutManager = new GroupedGridLayoutManager(getContext(), 2, expandableAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        expandableAdapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                // The adapter argument is the expandableAdapter installed below, cast to reach its
                // expand and collapse methods.
                ExpandableAdapter expandableAdapter = (ExpandableAdapter) adapter;
                if (expandableAdapter.isGroupExpanded(groupPosition)) {
                    expandableAdapter.collapseGroup(groupPosition);
                } else {
                    expandableAdapter.expandGroup(groupPosition);
                }
            }
        });

        expandableAdapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Only timed-out groups open the detail screen, passing id, name, image and URL
                // with 0 and an empty string. Other groups get a notice whose one confirm button
                // just dismisses it.
                if (groupList.get(groupPosition).isTimeOut()) {
                    LoanDetailActivity.start(getContext(), newProductBean.productInfo.get(groupPosition).list.get(childPosition).productId, 0, newProductBean.productInfo.get(groupPosition).list.get(childPosition).productName, newProductBean.productInfo.get(groupPosition).list.get(childPosition).productImg, newProductBean.productInfo.get(groupPosition).list.get(childPosition).productUrl,"");
                } else {
                    // Kept in a field; each tap on an unreleased product builds a fresh dialog and
                    // replaces the previous reference.
                    dialog = new CustomDialog.Builder(getContext())
                            .setMessage("新口子还没有上线、请\n您耐心等待")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.show();
                }
            }
        });

        // Installed only after both click listeners are set.
        recyclerView.setAdapter(expandableAdapter);
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.rv_list);

        // Created here, not in showProducts, so the list exists before any response arrives.
        groupList = new ArrayList<>();
    }

    private void requestData() {

        // The argument 2 is what sets this request apart from the tomorrow fragment's 3.
        HttpApi.queryNewProducts(getContext(), 2, new ResponseCallback<NewProductBean>() {
            @Override
            public void onSucceed(Context context, NewProductBean data) {
                dataLoaded = true;
                if (data != null)
                    showProducts(data);
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.showToast(error);
            }

            @Override
            public void onFinished(Context context) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.today_online_fragment;
    }
}
