/*
 * Search screen for loan products. Each change to the SearchView text sends a product query and
 * fills a RecyclerView with the results, while hot-search labels from the server and up to three
 * recently opened products are shown as tappable labels. Picking a result records it in a history
 * string stored in preferences under "tag". That string is read back and redrawn on every
 * onResume, so a pick shows up in the history when the user returns from the detail screen. Losing
 * focus on the search field, or tapping cancel, closes the screen.
 */
package com.jalnenor.app.activity.loancenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.SearchAutoComplete;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnenor.app.adapter.SearchAdapter;
import com.jalnenor.app.entity.HotSearchProductBean;
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.PrefsUtil;
import com.jalnenor.app.views.WrapLinearLayoutContainerView;
import com.jalnenor.app.widget.recyclerview.RecyclerView;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanSearchActivity extends BaseActivity {
    @BindView(R.id.searchView)
    SearchView mSearchView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.labelContainer)
    WrapLinearLayoutContainerView lcContainer;//热门搜索容器
    @BindView(R.id.historyLabelContainer)
    WrapLinearLayoutContainerView mHistoryTag;
    @BindView(R.id.textView_delete)
    TextView mTextViewDelete;

    /**
     * Text field inside the SearchView, found in initSearchView. onResume clears it, and clearing
     * non-empty text fires onQueryTextChange with an empty string, which hides the result list.
     */
    private SearchAutoComplete searchAutoComplete;

    /**
     * Backing list shared with the adapter. It is only cleared and refilled in place, each time
     * followed by notifyDataSetChanged, and is never replaced.
     */
    private List<LoanProductListBean.ProductEntity> productList = new ArrayList<>();
    private SearchAdapter adapter;
    /**
     * These three are parallel lists: index i of each describes the same history entry.
     * showHistory rebuilds them, and the history label click handlers index into them by view id.
     */
    private List<String> historyNames = new ArrayList<>();
    private List<String> historyIds = new ArrayList<>();
    private List<String> historyImages = new ArrayList<>();
    /**
     * Working copy of the stored history string, used only while a pick is being recorded.
     */
    private String historyCache;

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBarBackground(LoanSearchActivity.this,
            getResources().getDrawable(R.drawable.shape_gradient_rect_00e7fa_3863fe));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // This call must follow ButterKnife.bind, because it uses the view fields that bind fills.
        // It also creates the adapter and searchAutoComplete, which the query callbacks and
        // onResume rely on.
        bindListeners();
        loadHotSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the query on return from a detail screen hides the old results. refreshHistory
        // then shows any entry added by the last pick.
        searchAutoComplete.getText().clear();
        refreshHistory();
    }

    private void showHotLabels(final List<HotSearchProductBean.ListBean> labels) {
        // Old labels are removed first, so a later reply replaces the labels instead of adding to
        // them.
        if (lcContainer.getChildCount() > 0) lcContainer.removeAllViews();
        if (labels == null || labels.size() == 0) return;
        for (int i = 0; i < labels.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.loan_search_hotlabel, null);
            // The list index becomes the view id, starting at 0, so the click handler can find the
            // label it belongs to.
            v.setId(i);
            CircleImageView circleImageView = (CircleImageView) v.findViewById(R.id.lableIcon);
            ImageLoader.loadImage(labels.get(i).productImg, circleImageView,
                R.drawable.imgbg_defalut);
            TextView textView = (TextView) v.findViewById(R.id.labelName);
            textView.setText(labels.get(i).content);
            lcContainer.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A label with no product id or no name shows a toast instead of opening a
                    // detail screen.
                    if (TextUtils.isEmpty(labels.get(v.getId()).productId) || TextUtils.isEmpty(
                        labels.get(v.getId()).content)) {
                        ToastUtils.show("此产品暂无详情");
                        return;
                    }
                    LoanDetailActivity.start(v.getContext(), labels.get(v.getId()).productId, 0,
                        labels.get(v.getId()).content, labels.get(v.getId()).productImg, "", "");
                }
            });
        }
    }

    /**
     * Every call sends a new request, and only a reply for the current query replaces the list shown.
     */
    private void searchProducts(final String search) {
        Map<String, String> map = new HashMap<>();
        map.put("flag", "2");
        map.put("versionId", "2.0");
        map.put("productName", search);
        HttpApi.queryProductLoanList(this, map, new ResponseCallback() {
            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object data) {
                handleProducts(context, (LoanProductListBean) data);
            }

            @Override
            public void onError(Context context, String msg) {
                ToastUtils.show(msg);
            }

            // search is the text this request was sent with. If the user has since changed the
            // text, for example a reply for "ab" arrives after "abc" was typed, the reply returns
            // without touching the list.
            public void handleProducts(Context context, LoanProductListBean data) {
                if (!search.equals(mSearchView.getQuery().toString())) return;
                // A missing or empty list also clears the results, so a query with no matches
                // shows nothing instead of the previous results.
                if (data != null && data.list != null && data.list.size() > 0) {
                    productList.clear();
                    productList.addAll(data.list);
                } else {
                    productList.clear();
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets up the list and the search view, then, for each tapped result, records it in the
     * history before opening its detail screen.
     */
    private void bindListeners() {
        initRecyclerView();
        initSearchView();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A result without an id or a name is ignored: it gets no history entry and no
                // detail screen.
                if (productList != null
                    && productList.size() > 0
                    && !TextUtils.isEmpty(productList.get(position).productId)
                    && !TextUtils.isEmpty(productList.get(position).productName)) {
                    // history entries are "name,id,image" joined by ';', newest first, at most three kept
                    historyCache = PrefsUtil.getString(LoanSearchActivity.this, "tag", "");
                    if (!TextUtils.isEmpty(historyCache)) {
                        // A stored entry for the same name and id is dropped, and the pick is
                        // put at the front.
                        String prefix = productList.get(position).productName + ","
                            + productList.get(position).productId + ",";
                        // rest collects the other stored entries in their old order, each followed
                        // by ';'.
                        String rest = "";
                        for (String entry : historyCache.split(";")) {
                            // Matching on "name,id," ignores the stored image, so the same product
                            // picked with a new image still replaces its old entry.
                            if (!entry.startsWith(prefix)) {
                                rest += entry + ";";
                            }
                        }
                        // For example, with "A,1,a;B,2,b;C,3,c" stored and B picked with image b,
                        // rest is "A,1,a;C,3,c;" and the new string is "B,2,b;A,1,a;C,3,c;".
                        historyCache = prefix + productList.get(position).productImg + ";" + rest;
                    } else {
                        historyCache =
                            productList.get(position).productName + "," + productList.get(
                                position).productId + "," + productList.get(position).productImg
                                + ";";
                    }
                    // split drops the trailing empty piece, so this counts entries. With four
                    // entries, such as "D,4,d;A,1,a;B,2,b;C,3,c;", only "D,4,d;A,1,a;B,2,b" is
                    // stored, without a trailing ';'.
                    if (historyCache.split(";").length > 3) {
                        String[] history = historyCache.split(";");
                        String cache = history[0] + ";" + history[1] + ";" + history[2];
                        PrefsUtil.putString(LoanSearchActivity.this, "tag", cache);
                    } else {
                        PrefsUtil.putString(LoanSearchActivity.this, "tag", historyCache);
                    }
                    // This detail screen gets the result's url as well as its image, unlike
                    // screens opened from the labels.
                    LoanDetailActivity.start(LoanSearchActivity.this,
                        productList.get(position).productId, 0,
                        productList.get(position).productName, productList.get(position).productImg,
                        productList.get(position).productUrl, "");
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new SearchAdapter(R.layout.item_search_product, productList);
        mRecyclerView.setAdapter(adapter);
    }

    private void initSearchView() {
        // Keeps the query field expanded instead of showing it as an icon.
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setQueryHint(getResources().getString(R.string.search_loan_product));
        searchAutoComplete =
            (SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(getResources().getColor(R.color.color_727272));
        searchAutoComplete.setTextSize(14);
        // Losing focus on the query field closes the whole screen, not just the keyboard.
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    finish();
                }
            }
        });

        // The search icon and the close button live inside the SearchView's own layout, so they
        // are looked up by the support library's ids.
        ImageView imgv_search = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
        LayoutParams icolp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        icolp.gravity = Gravity.CENTER_VERTICAL;
        imgv_search.setLayoutParams(icolp);

        imgv_search.setImageResource(R.drawable.loan_search_grey);

        ImageView img_delete = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
        LayoutParams icolp_delete = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        icolp_delete.gravity = Gravity.CENTER_VERTICAL;
        img_delete.setPadding(8, 0, 5, 0);
        img_delete.setLayoutParams(icolp_delete);

        img_delete.setImageResource(R.drawable.delete_search);

        setQueryListener();
    }

    /**
     * The container is emptied first in every case. The delete text and the history container are
     * shown only when a history string is stored.
     */
    private void refreshHistory() {
        mHistoryTag.removeAllViews();
        String history = PrefsUtil.getString(LoanSearchActivity.this, "tag", "");
        if (!TextUtils.isEmpty(history)) {
            mTextViewDelete.setVisibility(View.VISIBLE);
            mHistoryTag.setVisibility(View.VISIBLE);
            showHistory(history);
        } else {
            mTextViewDelete.setVisibility(View.GONE);
            mHistoryTag.setVisibility(View.GONE);
        }
    }

    private void setQueryListener() {
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling; results
                // already follow each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each non-empty change sends its own request. Empty text only hides the list, so
                // the old results stay in productList.
                if (!TextUtils.isEmpty(newText)) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    searchProducts(newText);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    private void showHistory(String history) {
        // split(";") drops the trailing empty piece a stored string may end with, so each element
        // is one entry.
        String[] temp = history.split(";");
        // The parallel lists are cleared before reparsing, so entries from an earlier call are not
        // kept.
        if (historyNames != null) historyNames.clear();
        if (historyIds != null) historyIds.clear();
        if (historyImages != null) historyImages.clear();
        for (int a = 0; a < temp.length; a++) {
            // The -1 limit keeps an empty last field. "A,1," still yields three parts, so index 2
            // exists even when no image was stored.
            String[] temp2 = temp[a].split(",", -1);
            historyNames.add(temp2[0]);
            historyIds.add(temp2[1]);
            historyImages.add(temp2[2]);
        }

        if (historyNames == null || historyNames.size() == 0) return;

        for (int i = 0; i < historyNames.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.loan_search_hotlabel, null);
            // As with the hot labels, the view id is the index into the parallel lists.
            v.setId(i);
            TextView textView = (TextView) v.findViewById(R.id.labelName);
            textView.setText(historyNames.get(i));
            CircleImageView circleImageView = (CircleImageView) v.findViewById(R.id.lableIcon);
            ImageLoader.loadImage(historyImages.get(i), circleImageView,
                R.drawable.imgbg_defalut);
            mHistoryTag.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (historyNames == null
                        || historyIds == null
                        || TextUtils.isEmpty(historyNames.get(v.getId()))
                        || TextUtils.isEmpty(historyIds.get(v.getId()))) {
                        ToastUtils.show("此产品暂无详情");
                        return;
                    }
                    // Opening from history passes only the stored id and name; the image and url
                    // go as empty strings.
                    LoanDetailActivity.start(v.getContext(), historyIds.get(v.getId()), 0,
                        historyNames.get(v.getId()), "", "", "");
                }
            });
        }
    }

    private void loadHotSearch() {
        Map<String, String> params = new HashMap<>();
        params.put("seartchType", "1");
        HttpApi.queryHotSearch(this, params, new ResponseCallback() {
            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onSucceed(Context context, Object data) {
                handleHotSearch(context, (HotSearchProductBean) data);
            }

            // Errors are not reported here; the hot labels stay as they were.
            @Override
            public void onError(Context context, String msg) {

            }

            public void handleHotSearch(Context context, HotSearchProductBean data) {
                // An empty reply leaves any labels already shown in place, because showHotLabels,
                // which would clear them, is not called.
                if (data != null && data.list != null && data.list.size() > 0) {
                    showHotLabels(data.list);
                }
            }
        });
    }

    /**
     * Delete removes the stored history and redraws, which hides the history section. Cancel
     * closes the screen.
     */
    @OnClick({R.id.textView_delete, R.id.textView_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.textView_delete:
                PrefsUtil.remove(this, "tag");
                refreshHistory();
                break;
            case R.id.textView_cancel:
                finish();
                break;
        }
    }
}
