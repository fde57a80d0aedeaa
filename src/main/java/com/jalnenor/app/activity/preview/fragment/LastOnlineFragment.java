/*
 * Shows the last-online products as a vertical grouped list and opens a product's detail screen
 * when one is tapped. The pager calls initViews first, which finds the RecyclerView and gives it a
 * linear layout manager. After that, each onLazyLoad sends the request until one succeeds. A
 * successful non-null response builds a NoFooterAdapter over the LastBean, wires header and child
 * click listeners and installs it.
 */
package com.jalnenor.app.activity.preview.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.preview.bean.LastBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.views.PagerFragment;
import com.jalnenor.app.widget.stickyheaderlist.BaseViewHolder;
import com.jalnenor.app.widget.stickyheaderlist.GroupedRecyclerViewAdapter;
import com.jalnenor.app.widget.stickyheaderlist.NoFooterAdapter;
import com.zhiqianba.app.R;

/**
 * Target:最后上线碎片fragment
 */

public class LastOnlineFragment extends PagerFragment {

    private View rootView;
    private RecyclerView recyclerView;

    /**
     * Set on any successful response, including a null body, so onLazyLoad stops requesting after
     * the first success.
     */
    private boolean dataLoaded = false;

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

    private void showList(final LastBean lastBean) {
        NoFooterAdapter adapter = new NoFooterAdapter(getContext(), lastBean);

        // Header taps get an empty handler, so tapping a date header does nothing here.
        adapter.setOnHeaderClickListener(new GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {

            }
        });

        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Looks up the tapped product by group index, then child index, in the same
                // LastBean the adapter was built from. It passes the product's id, name, image and
                // URL, with 0 and an empty string as the other arguments.
                LoanDetailActivity.start(getContext(), lastBean.productInfo.get(groupPosition).list.get(childPosition).productId, 0, lastBean.productInfo.get(groupPosition).list.get(childPosition).productName, lastBean.productInfo.get(groupPosition).list.get(childPosition).productImg, lastBean.productInfo.get(groupPosition).list.get(childPosition).productUrl,"");
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void initRecyclerView() {
        // showList later sets the adapter on this view, so initViews has to run before any
        // response is shown.
        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void requestData() {

        HttpApi.queryLastProducts(getContext(), new ResponseCallback<LastBean>() {
            @Override
            public void onSucceed(Context context, LastBean data) {
                dataLoaded = true;
                if (data != null)
                    showList(data);
            }

            @Override
            public void onError(Context context, String error) {
                // dataLoaded stays false here, so the next onLazyLoad call requests again.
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
        return R.layout.last_online_fragment;
    }
}
