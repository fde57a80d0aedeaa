/*
 * Backs a ListView of loan products, drawing each row through the inner ViewHolder and letting the
 * user remove a product through a feedback popup. getView recycles rows, and ViewHolder.bind fills
 * them, wires the apply, delete and row clicks, and calls LoadMoreListener when the list's last
 * visible position reaches the second-to-last item. The delete icon opens a popup whose views are
 * bound onto the adapter's own fields. Choosing apply or unApply stores applyState, starts the
 * indicator animation and fetches reason labels, and submit joins the checked labels and posts
 * them. A successful submit notifies RefreshListener, posts an EventBus message and removes the
 * row.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.activity.usercenter.LoginPhoneActivity;
import com.jalnenor.app.entity.LoanProductListBean;
import com.jalnenor.app.entity.ProductLabelEntity;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.entity.product.detail.DetailDiscussResult;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.EventMessages;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.CheckTextView;
import com.jalnenor.app.views.HaveLableTextView;
import com.jalnenor.app.widget.CustomPopWindow;
import com.jalnenor.app.widget.MixtureTextView;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoBrowserAdapter extends BaseAdapter {
    /**
     * Called when binding a row finds the list scrolled to the second-to-last item; bind calls it
     * without a null check, so it must be non-null.
     */
    private LoadMoreListener loadMoreListener = null;
    /**
     * Row data. It is only cleared, appended to or handed to ViewUtils.removeItem, and never
     * reassigned.
     */
    private List<LoanProductListBean.ProductEntity> products = new ArrayList<>();

    /**
     * Called after a successful feedback submit; that path uses it without a null check.
     */
    private RefreshListener refreshListener = null;
    /**
     * The current popup. The submit, login and close handlers dismiss whichever popup this field
     * holds when they run.
     */
    private CustomPopWindow popWindow;
    private Context context;
    private ListView listView;
    /**
     * Feedback type chosen in the popup: "1" after apply, "2" after unApply. It is sent as
     * feedbackType, so a submit before either choice sends the last stored value, or null if none
     * was ever stored.
     */
    private String applyState;
    private ViewGroup popContent;
    /**
     * The six reason toggles. On submit their checked state is read through getClick, in this
     * order.
     */
    @BindView(R.id.text_delete_reason_frist)
    CheckTextView one;
    @BindView(R.id.text_delete_reason_second)
    CheckTextView second;
    @BindView(R.id.text_delete_reason_third)
    CheckTextView third;
    @BindView(R.id.text_delete_reason_fourth)
    CheckTextView fourth;
    @BindView(R.id.text_delete_reason_five)
    CheckTextView five;
    @BindView(R.id.text_delete_reason_six)
    CheckTextView six;
    @BindView(R.id.text_unwant_apply)
    TextView text_unwant_apply;
    @BindView(R.id.apply)
    RadioButton apply;
    @BindView(R.id.unApply)
    RadioButton unApply;
    @BindView(R.id.tv_name)
    TextView pop_tv_name;
    @BindView(R.id.text_once_apply)
    TextView pop_text_once_apply_windows;
    @BindView(R.id.text_max_apply)
    TextView pop_text_max_apply;
    @BindView(R.id.haveLableTextView)
    HaveLableTextView pop_haveLableTextView;
    @BindView(R.id.image_product_delete)
    ImageView image_product_delete;
    @BindView(R.id.image_product_icon)
    CircleImageView pop_image_product_icon;
    @BindView(R.id.line_show)
    LinearLayout pop_line_show;
    @BindView(R.id.line_window)
    LinearLayout line_window;
    /**
     * Drives the growth of pop_image_line. Starting a new timer cancels the old one, so only one
     * resizes the line at a time.
     */
    private LineAnimationTimer animationTimer;
    @BindView(R.id.image_line)
    ImageView pop_image_line;

    public NoBrowserAdapter(Context context, ListView listView, LoadMoreListener loadMoreListener, RefreshListener refreshListener) {
        this.context = context;
        this.listView = listView;
        this.loadMoreListener = loadMoreListener;
        this.refreshListener = refreshListener;
    }



    /**
     * 指示条动画
     */
    private void startLineAnimation(final View parent) {
        // The body runs 50 ms later, on the thread of the parent view's handler.
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancels any running timer so that two timers never resize the line at once.
                if (null != animationTimer) {
                    animationTimer.cancel();
                    animationTimer = null;
                }
                // Runs for 380 ms with a tick every 10 ms; onTick turns the elapsed time into a
                // size of up to 38 dp.
                animationTimer = new LineAnimationTimer(380, 10);
                animationTimer.start();
                pop_line_show.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.popwindow_anim_in_lin);
                pop_line_show.setAnimation(anim);
            }
        }, 50);

    }

    /**
     * 指示条尺寸变化的计时器
     */
    private class LineAnimationTimer extends CountDownTimer {

        public LineAnimationTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Final state lies behind the whole reason area, with no ALIGN_PARENT_RIGHT rule.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pop_line_show.getHeight());
            pop_image_line.setLayoutParams(params);
            // Clearing the field lets the next startLineAnimation create a fresh timer without
            // cancelling a finished one.
            animationTimer = null;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Width and height grow with elapsed time. With 200 ms left, (380 - 200) / 10 = 18 dp,
            // which is 36 px at density 2.0. The division is on longs, so the size moves in
            // whole-dp steps.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp2px((380 - millisUntilFinished) / 10)
                    , dp2px((380 - millisUntilFinished) / 10));
            // The square is anchored to the parent's right edge, so it grows leftward.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            pop_image_line.setLayoutParams(params);
        }
    }

    /**
     * 弹出删除的popwindow
     */
    private void showPopup(View parent, LoanProductListBean.ProductEntity product, int position) {
        // These lines drop only the references; a popup that is still shown is not dismissed here.
        if (null != popWindow) {
            popWindow = null;
        }
        if (null != popContent) {
            popContent = null;
        }
        // Must run before the builder below, because it creates popContent and binds
        // pop_line_show.
        initPopupContent(product, position, parent);

        // The line stays hidden until apply or unApply starts the indicator animation.
        pop_line_show.setVisibility(View.GONE);
        popWindow = new CustomPopWindow.PopupWindowBuilder(parent.getContext())
                .setView(popContent)//显示的布局
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//设置宽高
                .setFocusable(true)//是否获取焦点
                .setAnimationStyle(R.style.CustomPopWindowStyle)//设置样式
                .setTouchModal(true)//是否Touch Modal
                .setOutsideTouchable(true)//设置点击屏幕其它地方弹出框消失
                .create();//创建PopupWindow

        // parent only supplies the window; Gravity.CENTER with zero offsets places the popup in
        // its middle.
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 初始化popwindow布局文件
     */
    private void initPopupContent(final LoanProductListBean.ProductEntity product, final int position, final View parent) {
        popContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pop_home_productlist_delete, null);
        // Binds the adapter's own @BindView fields to this popup, replacing the views bound for
        // the previous popup.
        ButterKnife.bind(this, popContent);

        ImageLoader.loadImage(product.productImg, pop_image_product_icon, R.drawable.itembg_defalut);
        // HaveLableTextView gets the recommend reason, or an empty string when it is blank, plus
        // the first product label's name and color, or empty strings when there is no label.
        if (!TextUtils.isEmpty(product.recommendReason)) {
            if (null != product.productLabel && product.productLabel.size() > 0) {
                pop_haveLableTextView.setContent(product.recommendReason, product.productLabel.get(0).lableName, product.productLabel.get(0).labelLcolor);
            } else {
                pop_haveLableTextView.setContent(product.recommendReason, "", "");
            }
        } else {
            if (null != product.productLabel && product.productLabel.size() > 0) {
                pop_haveLableTextView.setContent("", product.productLabel.get(0).lableName, product.productLabel.get(0).labelLcolor);
            } else {
                pop_haveLableTextView.setContent("", "", "");
            }
        }
        // When the name is blank, the inflated view keeps the text from its layout.
        if (!TextUtils.isEmpty(product.productName)) {
            pop_tv_name.setText(product.productName);
        }

        if (!TextUtils.isEmpty(product.loanRangeMax)) {
            // Html.fromHtml renders the maximum amount inside a colored font tag.
            pop_text_max_apply.setText(Html.fromHtml(String.format("最高可贷<font color=\"#356bef\">%s元", product.loanRangeMax)));
        }

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLineAnimation(parent);
                // The chosen state goes to the label query now and to submitFeedback later through
                // the shared field.
                applyState = "1";
                loadFeedbackLabels(applyState);
            }
        });

        unApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLineAnimation(parent);
                applyState = "2";
                loadFeedbackLabels(applyState);
            }
        });
        text_unwant_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps in quick succession are ignored, as decided by ClickUtils.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Without a logged-in account, the handler closes the popup and opens the phone
                // login screen instead of submitting.
                if (TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                    }
                    view.getContext().startActivity(new Intent(view.getContext(), LoginPhoneActivity.class));
                    return;
                }
                // Joins the text of each checked toggle, in order one to six, with commas. With
                // only second and fourth checked, the result is their two texts joined by one
                // comma. With none checked, the empty string is still submitted.
                String lable = "";
                if (one.getClick()) {
                    lable = lable + one.getText().toString().trim();
                }

                if (second.getClick()) {
                    if (lable.length() > 0) {
                        lable = lable + "," + second.getText().toString().trim();
                    } else {
                        lable = second.getText().toString().trim();
                    }
                }

                if (third.getClick()) {
                    if (lable.length() > 0) {
                        lable = lable + "," + third.getText().toString().trim();
                    } else {
                        lable = third.getText().toString().trim();
                    }
                }

                if (fourth.getClick()) {
                    if (lable.length() > 0) {
                        lable = lable + "," + fourth.getText().toString().trim();
                    } else {
                        lable = fourth.getText().toString().trim();
                    }
                }

                if (five.getClick()) {
                    if (lable.length() > 0) {
                        lable = lable + "," + five.getText().toString().trim();
                    } else {
                        lable = five.getText().toString().trim();
                    }
                }

                if (six.getClick()) {
                    if (lable.length() > 0) {
                        lable = lable + "," + six.getText().toString().trim();
                    } else {
                        lable = six.getText().toString().trim();
                    }
                }
                submitFeedback(product, parent, position, lable);
            }
        });
        image_product_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 提交反馈信息
     */
    private void submitFeedback(LoanProductListBean.ProductEntity entity, final View parent, final int position, String lable) {
        // versionId is fixed at "2.0", and feedbackType comes from the shared applyState field,
        // not from a parameter.
        Map<String, String> map = new HashMap<>();
        map.put("feedbackProductId", entity.productId);
        map.put("versionId", "2.0");
        map.put("accountId", AppConfig.UserInfo.accountId);
        map.put("feedbackType", applyState);
        map.put("feedbackLabel", lable);
        HttpApi.submitOpinionFeedback(context, map, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object result) {
                // The result is cast to String, so the callback has to deliver a String on
                // success.
                handleSubmitSuccess(context, (String) result);
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.show(error);
            }

            @Override
            public void onFinished(Context context) {
                // Runs after success or error, so the popup closes in both cases.
                if (popWindow.isShowing()) {
                    popWindow.dismiss();
                }
            }

            public void handleSubmitSuccess(Context context, String response) {
                // Listeners are notified and the event posted before ViewUtils.removeItem takes
                // the row out of products and this adapter.
                refreshListener.onDataChanged();
                EventBus.getDefault().post(new EventMessages.MessageEvent(22222));
                ViewUtils.removeItem(parent, position, products, NoBrowserAdapter.this);
                ToastUtils.show("你可以前往\"个人中心\"管理产品哦");
            }
        });
    }

    /**
     * 加载反馈标签
     */
    private void loadFeedbackLabels(String applyState) {
        // Uses the same version "2.0" that submitFeedback sends.
        HttpApi.queryOpinionFeedbackLabels(context, applyState, "2.0", new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object result) {
                showLabels(context, (DetailDiscussResult) result);
            }

            @Override
            public void onError(Context context, String error) {
                // On failure the toggles are removed from the layout (GONE). The success path
                // instead keeps their space (INVISIBLE).
                one.setVisibility(View.GONE);
                second.setVisibility(View.GONE);
                third.setVisibility(View.GONE);
                fourth.setVisibility(View.GONE);
                five.setVisibility(View.GONE);
                six.setVisibility(View.GONE);
            }

            @Override
            public void onFinished(Context context) {

            }

            public void showLabels(Context context, DetailDiscussResult result) {
                one.setVisibility(View.INVISIBLE);
                second.setVisibility(View.INVISIBLE);
                third.setVisibility(View.INVISIBLE);
                fourth.setVisibility(View.INVISIBLE);
                five.setVisibility(View.INVISIBLE);
                six.setVisibility(View.INVISIBLE);
                // A null result or an empty list leaves all six toggles invisible.
                if (null == result || result.productLabelList.size() <= 0) {
                    return;
                }
                // For N labels from 1 to 6, shows the first N toggles and fills them in list
                // order. With more than six labels, the default branch leaves every toggle
                // invisible.
                switch (result.productLabelList.size()) {
                    case 1:
                        one.setVisibility(View.VISIBLE);
                        one.setText(result.productLabelList.get(0).labelName);
                        break;
                    case 2:
                        one.setVisibility(View.VISIBLE);
                        second.setVisibility(View.VISIBLE);
                        one.setText(result.productLabelList.get(0).labelName);
                        second.setText(result.productLabelList.get(1).labelName);
                        break;
                    case 3:
                        one.setVisibility(View.VISIBLE);
                        second.setVisibility(View.VISIBLE);
                        third.setVisibility(View.VISIBLE);
                        one.setText(result.productLabelList.get(0).labelName);
                        second.setText(result.productLabelList.get(1).labelName);
                        third.setText(result.productLabelList.get(2).labelName);
                        break;
                    case 4:
                        one.setVisibility(View.VISIBLE);
                        second.setVisibility(View.VISIBLE);
                        third.setVisibility(View.VISIBLE);
                        fourth.setVisibility(View.VISIBLE);
                        one.setText(result.productLabelList.get(0).labelName);
                        second.setText(result.productLabelList.get(1).labelName);
                        third.setText(result.productLabelList.get(2).labelName);
                        fourth.setText(result.productLabelList.get(3).labelName);
                        break;
                    case 5:
                        one.setVisibility(View.VISIBLE);
                        second.setVisibility(View.VISIBLE);
                        third.setVisibility(View.VISIBLE);
                        fourth.setVisibility(View.VISIBLE);
                        five.setVisibility(View.VISIBLE);
                        one.setText(result.productLabelList.get(0).labelName);
                        second.setText(result.productLabelList.get(1).labelName);
                        third.setText(result.productLabelList.get(2).labelName);
                        fourth.setText(result.productLabelList.get(3).labelName);
                        five.setText(result.productLabelList.get(4).labelName);
                        break;
                    case 6:
                        one.setVisibility(View.VISIBLE);
                        second.setVisibility(View.VISIBLE);
                        third.setVisibility(View.VISIBLE);
                        fourth.setVisibility(View.VISIBLE);
                        five.setVisibility(View.VISIBLE);
                        six.setVisibility(View.VISIBLE);
                        one.setText(result.productLabelList.get(0).labelName);
                        second.setText(result.productLabelList.get(1).labelName);
                        third.setText(result.productLabelList.get(2).labelName);
                        fourth.setText(result.productLabelList.get(3).labelName);
                        five.setText(result.productLabelList.get(4).labelName);
                        six.setText(result.productLabelList.get(5).labelName);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //将dp转化为px
    protected int dp2px(float dipValue) {
        // Rounds to the nearest pixel. 10 dp at density 1.5 gives 15 + 0.5 = 15.5, truncated to
        // 15; 10.5 dp gives 15.75 + 0.5 = 16.25, so 16.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public LoanProductListBean.ProductEntity getProduct(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return products.get(index);
    }

    public void clear() {
        products.clear();
        notifyDataSetChanged();
    }

    public void addProducts(List<LoanProductListBean.ProductEntity> prods) {
        // A null or empty list changes nothing and triggers no refresh.
        if (prods == null) {
            return;
        }

        if (prods.size() > 0) {
            this.products.addAll(prods);
            notifyDataSetChanged();
        }
    }

    public void setProducts(List<LoanProductListBean.ProductEntity> prods) {
        // clear notifies once; addProducts notifies again only when the new list is non-empty.
        clear();
        addProducts(prods);
    }

    //----------------------BaseAdapter接口方法实现------------------------------------------------------------------------------------------
    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses a recycled row when the ListView offers one, and keeps its holder in the view's
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_product_list_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LoanProductListBean.ProductEntity product = products.get(position);
        holder.bind(product, position);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.iv_tag)
        ImageView mIvTag;
        @BindView(R.id.iv_delete)
        ImageView mDelete;
        @BindView(R.id.iv_icon)
        CircleImageView mIcon;
        @BindView(R.id.tv_name)
        TextView mProductName;
        @BindView(R.id.tv_apply)
        TextView mTvApply;
        @BindView(R.id.tv_tag)
        TextView tag;
        @BindView(R.id.tv_title)
        MixtureTextView mTvTitle;
        @BindView(R.id.tv_money)
        TextView mTvMoney;
        View itemView;

        public ViewHolder(View view) {
            // Fills the annotated fields from the row view through the matching _ViewBinding
            // class.
            ButterKnife.bind(this, view);
            itemView = view;
        }

        public void bind(final LoanProductListBean.ProductEntity product, final int position) {
            // Each branch sets its view in both cases, because a recycled row still shows the
            // previous product's values.
            if (!TextUtils.isEmpty(product.productName)) {
                mProductName.setText(product.productName);
            } else {
                mProductName.setText("");
            }

            mIvTag.setVisibility(View.GONE);

            // The new-item tag is shown only when isNew is exactly "1".
            if (!TextUtils.isEmpty(product.isNew) && TextUtils.equals("1", product.isNew)) {
                mIvTag.setVisibility(View.VISIBLE);
            }

            ImageLoader.loadListImage(product.productImg, mIcon, R.drawable.itembg_defalut);

            if (!TextUtils.isEmpty(product.loanRangeMax)) {
                String text = String.format(context.getString(R.string.loan_range_max), product.loanRangeMax);
                SpannableString span = new SpannableString(text);
                // Colors from index 4 to the end, so the first four characters of the formatted
                // string keep the default color. The string needs at least four characters for
                // this range.
                int start = 4;
                int end = text.length();
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_356BFE)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvMoney.setText(span);
            } else {
                mTvMoney.setText("");
            }

            if (!TextUtils.isEmpty(product.recommendReason)) {
                mTvTitle.setVisibility(View.VISIBLE);
                // Two leading spaces are added when the product has a label. Without a reason, the
                // title is set to two spaces.
                if (null != product.productLabel && product.productLabel.size() > 0) {
                    mTvTitle.setText("  " + product.recommendReason);
                } else {
                    mTvTitle.setText(product.recommendReason);
                }
            } else {
                mTvTitle.setText("  ");
            }

            // The tag starts GONE. Without a label it is set INVISIBLE, so it keeps its space but
            // shows nothing.
            tag.setVisibility(View.GONE);
            if (null != product.productLabel && product.productLabel.size() > 0) {
                ProductLabelEntity entity = product.productLabel.get(0);

                ViewUtils.setLabel(context, tag, entity.labelLcolor, entity.lableName);

            } else {

                ViewUtils.setLabel(context, tag, "", "");
                tag.setVisibility(View.INVISIBLE);
            }

            mTvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    // Logged-out users are sent to login. Otherwise the click is tracked with area
                    // "2" and index "1" before the detail screen opens.
                    if (TextUtils.isEmpty(AppConfig.UserInfo.accountId)) {
                        ViewUtils.startLogin(view.getContext());
                    } else {
                        Analytics.EventTracker.trackApplyClick(view.getContext(), product.productName, String.valueOf(position), product.productId);
                        TrackerEntity entity = TrackerUtils.createEntity(view.getContext(), "xulu://index.guanjia.com");
                        entity.areaId = "2";
                        entity.pageId = product.productId;
                        entity.index = "1";
                        TrackerUtils.track(view.getContext(), entity);
                        LoanDetailActivity.start(view.getContext(), product.productId, 0, product.productName, product.productImg, product.productUrl, "");
                    }
                }
            });

            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Passes the row view as parent, which submitFeedback later hands to
                    // ViewUtils.removeItem together with the position.
                    showPopup(itemView, product, position);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Unlike the apply button, this path has no login check and opens the detail
                    // screen before tracking.
                    Analytics.EventTracker.trackProductClick(context, product.productId, product.productName);
                    LoanDetailActivity.start(view.getContext(), product.productId, 0, product.productName, product.productImg, product.productUrl, "");
                    TrackerEntity entity = TrackerUtils.createEntity(view.getContext(), "xulu://index.recommend.guanjia.com");
                    entity.areaId = "2";
                    entity.pageId = product.productId;
                    TrackerUtils.track(view.getContext(), entity);
                }
            });
            // With 20 products last_pos is 18. Whenever a row is bound while the ListView's last
            // visible position is 18, the listener gets that row's position, so one scroll can
            // call it for several rows.
            int last_visible_pos = listView.getLastVisiblePosition();
            int last_pos = getCount() - 2;
            if (last_pos == last_visible_pos) {
                loadMoreListener.onPositionReached(position);
            }

        }

    }

    /**
     * 滑动到最后一条提前加载
     */
    public interface LoadMoreListener {
        /**
         * Receives the position of the row being bound when the trigger fires.
         */
        void onPositionReached(Integer position);
    }

    /**
     * Called once a feedback submit succeeds, before the row is removed.
     */
    public interface RefreshListener {
        void onDataChanged();
    }
}
