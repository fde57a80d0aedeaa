/*
 * Builds the loan home screen: a list header with banner, rolling tips, countdown tabs and a
 * four-item platform grid, above a paged product list. initViews starts every header request and
 * the first product page. refreshData repeats those requests on pull-to-refresh. Two separate
 * counters are used: pageNumber walks through the platform grid, and pageIndex pages the product
 * list. Load-more raises pageIndex before each request and rollBackPage lowers it again if that
 * page fails or is empty. Reaching the end of the list turns load-more off and shows a footer, and
 * refresh turns it back on and removes the footer.
 */
package com.jalnenor.app.views.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.base.CommonFragment;
import com.app.commonlibrary.views.bgabanner.BGABanner;
import com.jalnenor.app.activity.preview.bean.HomeCountDownBean;
import com.jalnenor.app.adapter.HomeLoanAdapter;
import com.jalnenor.app.entity.ProductMsgEntity;
import com.jalnenor.app.entity.SwitchEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.HomeLoanViewHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLoanFragment extends CommonFragment {

    private View rootView;

    private TipsRollController headerController;
    private BGABanner banner;
    private LinearLayout topTabsLayout;
    private LinearLayout platformLayout;
    private LinearLayout indicatorLayout;
    /**
     * Page of the four-item platform grid; raised by the change button and reset to 1 when a page
     * comes back empty or fails.
     */
    private int pageNumber = 1;
    private String pageIndex = "1";

    private HomeLoanAdapter productAdapter;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private View footerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view keeps the header and requests from being rebuilt when the view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_loan, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_ly);
        listView = (ListView) rootView.findViewById(R.id.lv_products);
        View header = View.inflate(getContext(), R.layout.home_loan_header, null);
        banner = (BGABanner) header.findViewById(R.id.banner);
        HomeSectionHelper.setupBanner(banner);
        HomeSectionHelper.loadBanner(banner);
        headerController = new TipsRollController(header);
        headerController.start(header.getContext());
        topTabsLayout = (LinearLayout) header.findViewById(R.id.ll_top_tabs);
        header.findViewById(R.id.tv_change).setOnClickListener(clickListener);
        loadCountdown();
        TextView platformDesc = (TextView) header.findViewById(R.id.tv_platform_desc);
        platformLayout = (LinearLayout) header.findViewById(R.id.ll_platform);
        loadPlatforms();
        indicatorLayout = (LinearLayout) header.findViewById(R.id.ll_indicator);
        loadProducts(getContext(), true, pageIndex);
        productAdapter = new HomeLoanAdapter();
        listView.setAdapter(productAdapter);
        listView.addHeaderView(header);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request and rolled back on error or empty result,
                // e.g. "2" requests "3".
                pageIndex = (Integer.parseInt(pageIndex) + 1) + "";
                loadProducts(getContext(), false, pageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout1) {
                // The reset has to come before refreshData, because loadProducts there reads
                // pageIndex.
                pageIndex = "1";
                refreshData();
                if (refreshLayout != null) {
                    // Load-more is switched on again and the footer is removed, since both change
                    // only after a load-more page came back empty.
                    refreshLayout.finishLoadmore();
                    refreshLayout.setEnableLoadmore(true);
                }
                try {
                    listView.removeFooterView(footerView);
                } catch (Exception ex) {

                }
                // The refresh indicator is closed after two seconds whatever the requests have
                // done by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }
                }, 2000);

            }
        });

        // Inflated once; the same footer is added after an empty load-more page and removed on
        // refresh.
        footerView = View.inflate(getContext(), R.layout.home_loan_footer, null);
        footerView.findViewById(R.id.tv_more).setOnClickListener(clickListener);
    }

    private void loadProducts(final Context context, final boolean refresh, final String page) {
        try {
            Map<String, String> params = new HashMap<>();
            // The product list uses pageSize "20" with fourFlag "0", whereas the platform grid
            // uses "4" with "1" under the same label.
            params.put("lableName", "今日推荐");
            params.put("phoneNum", AppConfig.UserInfo.phoneNum);
            params.put("pageIndex", page);
            params.put("pageSize", "20");
            params.put("fourFlag", "0");
            HttpApi.queryProductsByLabel(context, params, new ResponseCallback() {
                @Override
                public void onSucceed(Context context, Object data) {
                    onProductsLoaded(context, (List<ProductMsgEntity>) data);
                }

                public void onProductsLoaded(Context context, List<ProductMsgEntity> data) {
                    // One callback serves both refresh and load-more, so both indicators are
                    // closed.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                    if (null != data && data.size() > 0) {
                        if (refresh) {
                            productAdapter.setItems(data);
                        } else {
                            productAdapter.addItems(data);
                        }
                    } else {
                        // An empty first page clears the list; an empty later page undoes the page
                        // increment, turns load-more off and shows the footer.
                        if (refresh) {
                            productAdapter.clearItems();
                        } else {
                            rollBackPage(page);
                            if (refreshLayout != null) {
                                refreshLayout.finishLoadmore();
                                refreshLayout.setEnableLoadmore(false);
                                try {
                                    listView.addFooterView(footerView);
                                } catch (Exception ex) {

                                }

                            }
                        }
                    }
                }

                @Override
                public void onError(Context context, String message) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                    }
                    // Errors clear the list on refresh and undo the page increment on load-more,
                    // but load-more stays enabled.
                    if (refresh) {
                        productAdapter.clearItems();
                    } else {
                        rollBackPage(page);
                    }
                }

                @Override
                public void onFinished(Context context) {
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * The page is lowered only if it is still the latest requested one, e.g. a failed "3" becomes
     * "2", but if a refresh has meanwhile reset it to "1", nothing changes.
     */
    private void rollBackPage(String page) {
        if (page.equals(pageIndex)) {
            pageIndex = (Integer.parseInt(page) - 1) + "";
        }
    }

    private void loadCountdown() {
        HttpApi.queryCountDown(getContext(), new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                onCountdownLoaded(context, (HomeCountDownBean) data);
            }

            public void onCountdownLoaded(Context context, HomeCountDownBean data) {
                // On error the same helper gets null, so the tabs are still filled.
                HomeSectionHelper.loadHomeLoan(topTabsLayout, data);
            }

            @Override
            public void onError(Context context, String message) {
                HomeSectionHelper.loadHomeLoan(topTabsLayout, null);
            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }

    private void loadPlatforms() {
        Map<String, String> params = new HashMap<>();
        params.put("lableName", "今日推荐");
        params.put("phoneNum", AppConfig.UserInfo.phoneNum);
        params.put("pageIndex", pageNumber + "");
        params.put("pageSize", "4");
        params.put("fourFlag", "1");
        HttpApi.queryProductsByLabel(getContext(), params, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                onPlatformsLoaded(context, (List<ProductMsgEntity>) data);
            }

            public void onPlatformsLoaded(Context context, List<ProductMsgEntity> data) {
                // When a batch is empty or fails after the change button moved past page 1, the
                // grid returns to page 1 and reloads; at page 1 nothing is retried, which prevents
                // a loop.
                if (null != data && data.size() > 0) {
                    HomeLoanViewHelper.fillPlatformGrid(getActivity(), platformLayout, data);
                } else {
                    if (pageNumber > 1) {
                        pageNumber = 1;
                        loadPlatforms();
                    }
                }
            }

            @Override
            public void onError(Context context, String message) {
                if (pageNumber > 1) {
                    pageNumber = 1;
                    loadPlatforms();
                }
            }

            @Override
            public void onFinished(Context context) {
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_change:
                    // The next batch is requested by raising the page before reloading the grid.
                    pageNumber++;//换一批
                    loadPlatforms();
                    break;
                case R.id.tv_more:
                    // Posts a SwitchEntity with index 1 on the default EventBus for a subscriber
                    // elsewhere to act on.
                    SwitchEntity entity = new SwitchEntity();
                    entity.index = 1;
                    EventBus.getDefault().post(entity);
                    break;
            }

        }
    };

    /**
     * Reloads every header section and the product list with the current pageIndex, which
     * onRefresh has already set to "1", and restarts the tips controller.
     */
    public void refreshData() {
        HomeSectionHelper.loadBanner(banner);
        loadCountdown();
        loadPlatforms();
        loadProducts(getContext(), true, pageIndex);
        if (headerController != null) {
            headerController.start(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
