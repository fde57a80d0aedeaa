/*
 * Lists products the user has applied for, grouping rows by day with a date header shown only on
 * the first row of each day. A ViewHolder binds each row, wiring a delete button and a row click
 * that opens the loan detail screen. Deleting sends a server request; on success it posts an event
 * and removes the row, while the DeleteListener is called from the click itself rather than from
 * the success callback. Binding any row while the last visible position equals count minus two
 * asks the LoadMoreListener for more items.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.EventMessages;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TimeUtil;
import com.jalnenor.app.util.ViewUtils;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//申请过的产品
public class HaveLoanAdapter extends BaseAdapter {

    private Context context;
    private DeleteListener deleteListener = null;

    /**
     * Read while binding to see how far the list has scrolled, which drives load-more.
     */
    private ListView listView;

    private LoadMoreListener loadMoreListener = null;

    public interface LoadMoreListener {
        void onLoadMore(Integer lastPosition);
    }

    public interface DeleteListener {
        void onDelete();
    }

    /**
     * The adapter's own list; addProducts copies callers' elements into it, so later changes to
     * those lists do not reach the adapter.
     */
    private List<LoanProductListBean.ProductEntity> products = new ArrayList<>();

    public HaveLoanAdapter(Context context, ListView listView, LoadMoreListener loadMoreListener, DeleteListener deleteListener) {
        this.context = context;
        this.listView = listView;
        this.loadMoreListener = loadMoreListener;
        this.deleteListener = deleteListener;
    }

    public LoanProductListBean.ProductEntity getProduct(int position) {
        return products.get(position);
    }

    public void clear() {
        products.clear();
        notifyDataSetChanged();
    }

    public void addProducts(List<LoanProductListBean.ProductEntity> products) {
        // Null or empty input is ignored and triggers no refresh.
        if (products == null || products.size() <= 0) return;
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    public void setProducts(List<LoanProductListBean.ProductEntity> products) {
        // clear() refreshes once with an empty list, and addProducts refreshes again with the new
        // items; with empty input only the first refresh happens.
        clear();
        addProducts(products);
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getProduct(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position serves as the id, so ids shift when rows are removed.
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;

        if (view == null) {
            view = View.inflate(context, R.layout.item_have_loan, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.bind(products.get(position), position);

        return view;
    }

    class ViewHolder {
        @BindView(R.id.iv_icon)
        CircleImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_link)
        TextView mTvLink;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_delete)
        TextView mTvDelete;
        @BindView(R.id.tv_head_time)
        TextView mHeadTime;
        View itemView;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        public void bind(final LoanProductListBean.ProductEntity entity, final int position) {
            // With no time set, the date and time views are cleared.
            if (!TextUtils.isEmpty(entity.loanProductTime)) {
                TimeUtil.showDate(entity.loanProductTime, mHeadTime);
                TimeUtil.showTime(entity.loanProductTime, mTvTime);
            } else {
                mHeadTime.setText("");
                mTvTime.setText("");
            }

            // The previous row decides whether this row starts a new day: for rows at 10:00 and
            // 09:00 on the same date, the second row's header is hidden.
            LoanProductListBean.ProductEntity product = null;
            if (position > 0) {
                product = products.get(position - 1);
            }
            // The header is hidden when there is no time, shown on the first row, and otherwise
            // shown only when the day differs from the row above.
            if (TextUtils.isEmpty(entity.loanProductTime)) {
                mHeadTime.setVisibility(View.GONE);
            } else if (product != null) {
                boolean isInSameDay = TimeUtil.isSameDay(entity.loanProductTime, product.loanProductTime);
                if (isInSameDay) {
                    mHeadTime.setVisibility(View.GONE);
                } else {
                    mHeadTime.setVisibility(View.VISIBLE);
                }
            } else {
                mHeadTime.setVisibility(View.VISIBLE);
            }

            ImageLoader.loadCircleImage(entity.productImg, mIvIcon, R.drawable.imgbg_defalut);

            ViewUtils.setText(mTvName, entity.productName);

            mTvDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        // onDelete runs here in the click handler, not in the success callback, so
                        // it fires whether or not the server removal succeeds.
                        deleteProduct(entity, itemView, position);
                        deleteListener.onDelete();
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!ClickUtils.isFastClick()) {
                        LoanDetailActivity.start(v.getContext(), entity.productId, 0,
                                entity.productName, entity.productImg, entity.productUrl, "");
                    }
                }
            });

            // With 20 rows, load-more fires when row 18 is the last visible one, passing the
            // position of the row being bound; every row bound in that state triggers it again.
            int lastVisibleItemPosition = listView.getLastVisiblePosition();
            if (getCount() - 2 == lastVisibleItemPosition) {
                loadMoreListener.onLoadMore(position);
                //加载更多
            }

        }

    }

    /**
     * Sends loanType "1" for the logged-in account. On success it posts event 11111 and removes
     * the row at the entity's current position in the list.
     */
    private void deleteProduct(final LoanProductListBean.ProductEntity entity, final View view, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", AppConfig.UserInfo.accountId);
        params.put("productId", entity.productId);
        params.put("loanType", "1");
        HttpApi.deleteMyLoanProduct(context, params, new ResponseCallback() {
            public void handleSuccess(Context context, JSONObject response) {
                EventBus.getDefault().post(new EventMessages.MessageEvent(11111));
                // The index is looked up at response time; an entity no longer in the list, such
                // as after clear(), gives -1 and nothing is removed.
                int index = products.indexOf(entity);
                if (index >= 0) {
                    ViewUtils.removeItem(view, index, products, HaveLoanAdapter.this);
                }
            }

            @Override
            public void onFinished(Context context) {

            }

            @Override
            public void onError(Context context, String msg) {
                //删除失败
                ToastUtils.show(msg);
            }

            @Override
            public void onSucceed(Context context, Object o) {
                handleSuccess(context, (JSONObject) o);
            }
        });
    }

}
