/*
 * Shows browsed but not applied loan products as item_have_loan rows with time, icon and name,
 * reusing converted views. Tapping a row opens LoanDetailActivity for that product. Tapping delete
 * sends deleteMyLoanProduct with loanType 2 and calls the empty listener at once; the row is
 * removed only when the server reports success. When a row is bound while the list's last visible
 * position equals the count minus two, the item listener is asked for more, and callers append the
 * next page with addProducts.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TimeUtil;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//浏览未申请的产品
public class NotApplyAdapter extends BaseAdapter {

    private Context context;
    private ListView listView;
    private OnItemListener itemListener;
    private OnEmptyListener emptyListener;
    /**
     * Owned by the adapter: addProducts copies the caller's elements into it, so later changes to
     * the caller's list don't show up here.
     */
    private List<LoanProductListBean.ProductEntity> products = new ArrayList<>();

    /**
     * Receives the position of the row being bound once the list is scrolled near its end.
     */
    public interface OnItemListener {
        void onItem(Integer position);
    }

    /**
     * Fires when a delete request is sent, before the row goes, so the list may become empty.
     */
    public interface OnEmptyListener {
        void onEmpty();
    }

    public NotApplyAdapter(Context context, ListView listView, OnItemListener itemListener, OnEmptyListener emptyListener) {
        this.context = context;
        this.listView = listView;
        this.itemListener = itemListener;
        this.emptyListener = emptyListener;
    }

    public void clear() {
        products.clear();
        notifyDataSetChanged();
    }

    public void addProducts(List<LoanProductListBean.ProductEntity> products) {
        // Null or empty input returns without notifying, so setProducts(null) still leaves the
        // list cleared and refreshed once by clear.
        if (products == null || products.size() <= 0) return;
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    public void setProducts(List<LoanProductListBean.ProductEntity> products) {
        clear();
        addProducts(products);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a product's id changes after a row above it is removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_have_loan, null);
        }
        final View itemView = view;
        final LoanProductListBean.ProductEntity entity = products.get(position);
        // The header time in item_have_loan is hidden for every row of this list.
        view.findViewById(R.id.tv_head_time).setVisibility(View.GONE);
        TextView time = view.findViewById(R.id.tv_time);
        // A recycled view keeps the previous row's text, so an empty time is blanked on purpose
        // rather than left as it was.
        if (!TextUtils.isEmpty(entity.loanProductTime)) {
            TimeUtil.showTime(entity.loanProductTime, time);
        } else {
            time.setText("");
        }
        ImageLoader.loadCircleImage(entity.productImg, (ImageView) view.findViewById(R.id.iv_icon), R.drawable.imgbg_defalut);
        ViewUtils.setText((TextView) view.findViewById(R.id.tv_name), entity.productName);
        // The listeners are replaced on every bind, so a recycled view never acts on the product
        // it showed before.
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    // entity and itemView are captured because the position may be stale by the
                    // time the server replies.
                    deleteProduct(entity, itemView, position);
                    // onEmpty runs right after the request is sent, before any reply, so the
                    // listener still sees the row in the list.
                    emptyListener.onEmpty();
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    LoanDetailActivity.start(v.getContext(), entity.productId, 0,
                            entity.productName, entity.productImg, entity.productUrl, "");
                }
            }
        });
        // Example: with 20 products this fires whenever a row is bound while the last visible
        // position is 18. It can fire for several binds in a row, so the listener must tolerate
        // repeats.
        if (getCount() - 2 == listView.getLastVisiblePosition()) {
            itemListener.onItem(position);
        }
        return view;
    }

    private void deleteProduct(final LoanProductListBean.ProductEntity entity, final View view, final int position) {
        Map<String, String> params = new HashMap<>();
        // The account id comes from the logged-in user; loanType is fixed at "2" for this list.
        params.put("accountId", AppConfig.UserInfo.accountId);
        params.put("productId", entity.productId);
        params.put("loanType", "2");
        HttpApi.deleteMyLoanProduct(context, params, new ResponseCallback<JSONObject>() {
            @Override
            public void onSucceed(Context context, JSONObject data) {
                // The index is looked up again on success because earlier deletes may have shifted
                // this product; -1 means it is already gone, for example after clear, and nothing
                // happens.
                int current = products.indexOf(entity);
                if (current >= 0) {
                    ViewUtils.removeItem(view, current, products, NotApplyAdapter.this);
                }
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onError(Context context, String msg) {
                // On error the row stays and only the message is shown, although onEmpty has
                // already fired.
                ToastUtils.show(msg);
            }
        });
    }
}
