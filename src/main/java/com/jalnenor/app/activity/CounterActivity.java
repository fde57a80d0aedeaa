/*
 * A loan calculator screen loads a product list and shows one product's rates, amount limits and
 * term. It then recomputes the repayment per period, the amount received and the total cost
 * whenever the amount or term text changes. onCreate reads either a serialized "bean" extra or a
 * "product_id" extra, binds views, attaches text watchers and calls setupGrid, which starts
 * loadCounters. On success the first list entry becomes selectedCounter, and either loadDetail or
 * showProduct fills the fields. Filling mEtMoney and mDate fires the watchers, which call
 * recalculate. recalculate reads shared fields (rates, type codes, termValue) that showProduct,
 * fillFromBean and the term watcher write.
 */
package com.jalnenor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.ToastUtils;
import com.app.commonlibrary.views.circleimageview.CircleImageView;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.adapter.CounterAdapter;
import com.jalnenor.app.entity.CounterBean;
import com.jalnenor.app.entity.LoanDetailBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.https.SimpleCallback;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.ImageLoader;
import com.jalnenor.app.util.NumberUtils;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.views.TimeLimitDialog;
import com.zhiqianba.app.R;

import java.util.List;

/**
 * Implements TimeLimitDialog.OnTimeLimitListener so the term dialog opened from onViewClicked
 * reports its choice back through onTimeLimitSelected.
 */
public class CounterActivity extends BaseActivity implements TimeLimitDialog.OnTimeLimitListener {

    @BindView(R.id.icon)
    CircleImageView mIcon;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_tip)
    TextView mTip;
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.btn_commit)
    TextView mBtn;
    @BindView(R.id.linear_layout)
    LinearLayout mRoot;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.grid_view)
    GridView mGridView;
    @BindView(R.id.tv_date_rate)
    TextView mDateRate;
    @BindView(R.id.tv_rate)
    TextView mRate;
    @BindView(R.id.tv_rating)
    TextView mRating;
    @BindView(R.id.tv_money)
    TextView mMoney;
    @BindView(R.id.tv_date)
    TextView mDate;
    @BindView(R.id.tv_repayment)
    TextView mRepayment;
    @BindView(R.id.tv_count)
    TextView mCount;

    @BindView(R.id.bottom_layout)
    LinearLayout mBottomRoot;

    @BindView(R.id.et_money)
    EditText mEtMoney;

    private CounterAdapter adapter;

    /**
     * True while the product grid is shown and the calculator views are hidden; only toggleViews
     * flips it.
     */
    private boolean panelVisible = false;
    /**
     * Null until loadCounters gets a non-empty list; the grid click handler indexes into it by
     * position.
     */
    private List<CounterBean> counters;
    /**
     * recalculate does nothing but analytics while this is null; it is set to the first loaded
     * entry, then to whichever grid item is tapped.
     */
    private CounterBean selectedCounter;
    /**
     * Read only when the intent has no "bean" extra; when non-empty, loadCounters fetches product
     * detail instead of showing the first list entry.
     */
    private String requestProductId;

    /**
     * When non-null, showProduct takes its data from the first productDetail entry instead of a
     * list bean; a grid tap sets it back to null.
     */
    private LoanDetailBean loanDetail;

    private String productId;
    private String articleId;
    private String isRecommend;
    private String productName;
    private String productImg;
    private String productUrl;

    /**
     * Kept as a fraction, so "0.02" is shown as 2.00% and multiplies the amount directly in
     * recalculate.
     */
    public float serviceRate;
    public double dayRate;

    private int loanMin;
    private int loanMax;

    /**
     * Numeric part of mDate's text, written by termWatcher; "12个月" gives "12", and any other
     * suffix leaves it empty.
     */
    private String termValue;
    /**
     * rateType and timeLimitType are written only from loanDetail, and the counter* pair only from
     * a list bean. recalculate tests both pairs, the counter pair last, so a matching counter pair
     * decides periodRate.
     */
    private int rateType;
    private int counterRateType;
    private int timeLimitType;
    private int counterTimeLimitType;

    private String periodRate;  // 利息
    private String repayment;   // 每期还款额
    private String interest;    // 到手金额
    private String dueAmount;   // 总费用

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBarBackground(this, getResources().getDrawable(R.drawable.shape_gradient_rect_06a7ef_365bf9));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The "bean" extra takes priority; the product id is only read when no serialized detail
        // was passed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter);
        Intent intent = getIntent();
        loanDetail = (LoanDetailBean) intent.getSerializableExtra("bean");
        if (loanDetail == null) {
            requestProductId = intent.getStringExtra("product_id");
        }
        // Views must be bound before the tracking and setup calls below touch them.
        ButterKnife.bind(this);
        String areaId = intent.getStringExtra("areaId");
        String pageId = intent.getStringExtra("pageId");
        // Tracking is sent only when both areaId and pageId are present.
        if (!TextUtils.isEmpty(areaId) && !TextUtils.isEmpty(pageId)) {
            TrackerEntity entity = TrackerUtils.createEntity(this, "xulu://index.guanjia.com");
            entity.areaId = areaId;
            entity.pageId = pageId;
            TrackerUtils.track(this, entity);
        }
        // Watchers are attached in setupTitle before setupGrid can fill mDate and mEtMoney, so
        // that filling them triggers the first calculation.
        setupTitle();
        setupGrid();
    }

    /**
     * Picks the data source: with no loanDetail it delegates to fillFromBean. Otherwise it reads
     * the first productDetail entry, and returns with nothing changed when that list is null or
     * empty.
     */
    private void showProduct(CounterBean bean) {
        if (loanDetail == null) {
            fillFromBean(bean);
        } else {
            if (loanDetail.productDetail == null || loanDetail.productDetail.isEmpty()) {
                return;
            }
            if (loanDetail.productDetail != null) {
                List<LoanDetailBean.ProductDetailBean> list = loanDetail.productDetail;
                // productUrl is overwritten only by a non-empty value, so an earlier URL survives
                // an empty one.
                if (!TextUtils.isEmpty(list.get(0).productUrl)) {
                    productUrl = list.get(0).productUrl;
                }
            }

            productId = loanDetail.productDetail.get(0).productId;
            articleId = loanDetail.productDetail.get(0).articleId;
            isRecommend = loanDetail.productDetail.get(0).isRecommend;
            productName = loanDetail.productDetail.get(0).productName;
            productImg = loanDetail.productDetail.get(0).productImg;

            // Each numeric field is parsed only when non-empty and otherwise keeps its previous
            // value (0 initially); non-numeric text makes the parse throw NumberFormatException.
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).serviceRate)) {
                serviceRate = Float.valueOf(loanDetail.productDetail.get(0).serviceRate);
            }
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).dayRate)) {
                dayRate = Double.valueOf(loanDetail.productDetail.get(0).dayRate);
            }
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).rateType)) {
                rateType = Integer.parseInt(loanDetail.productDetail.get(0).rateType);
            }
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).loanRangeMin)) {
                loanMin = Integer.parseInt(loanDetail.productDetail.get(0).loanRangeMin);
            }
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).loanRangeMax)) {
                loanMax = Integer.parseInt(loanDetail.productDetail.get(0).loanRangeMax);
            }
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).timeLimitType)) {
                timeLimitType = Integer.valueOf(loanDetail.productDetail.get(0).timeLimitType);
            }
            // The shown term is the last element of a comma list, e.g. "3,6,12" gives "12";
            // without a comma it falls back to timeLimitMax, or to an empty number.
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).timeLimitMint)) {
                String timeLimitMint = loanDetail.productDetail.get(0).timeLimitMint;
                String limit;
                if (timeLimitMint.contains(",")) {
                    String[] limits = timeLimitMint.split(",");
                    limit = limits[limits.length - 1];
                } else {
                    if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).timeLimitMax)) {
                        limit = String.valueOf(loanDetail.productDetail.get(0).timeLimitMax);
                    } else {
                        limit = "";
                    }
                }
                SpannableString spannableString = new SpannableString(limit + getTimeUnit(timeLimitType));
                // Only the number is enlarged to 30dp; the unit keeps the default size, e.g.
                // "12个月" enlarges just "12". An unknown type has an empty unit, so the whole text
                // is enlarged.
                spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, spannableString.length() - getTimeUnit(timeLimitType).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mDate.setText(spannableString);
            }
            // The amount starts at the product maximum; this setText fires amountWatcher and so
            // recalculate, and the cursor is then moved to the end.
            mEtMoney.setText(String.valueOf(loanMax));
            mEtMoney.setSelection(mEtMoney.getText().length());
            ImageLoader.loadImage(loanDetail.productDetail.get(0).productImg, mIcon, R.drawable.imgbg_defalut);

            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).productName)) {
                mName.setText(loanDetail.productDetail.get(0).productName);
            }
            mDateRate.setText(getRateLabel(rateType));
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).dayRate)) {
                // The stored rate is shown times 100 with three decimals, e.g. "0.0005" becomes
                // "0.050%"; the service rate below uses two decimals.
                mRate.setText(String.format("%s%%", String.format("%.3f", Float.valueOf(loanDetail.productDetail.get(0).dayRate) * 100)));
            } else {
                mRate.setText(String.format("%s%%", String.format("%.3f", 0f)));
            }
            if (!TextUtils.isEmpty(loanDetail.productDetail.get(0).serviceRate)) {
                mRating.setText(String.format("%s%%", String.format("%.2f", Float.valueOf(loanDetail.productDetail.get(0).serviceRate) * 100)));
            } else {
                mRating.setText(String.format("%s%%", String.format("%.2f", 0f)));
            }
        }
    }

    /**
     * Does the same as showProduct's detail path for a list bean, but writes the counter* type
     * fields, resets serviceRate to 0 when the bean has none, and reports the selection to
     * Analytics.
     */
    private void fillFromBean(CounterBean bean) {
        productId = bean.productId;
        articleId = bean.articleId;
        isRecommend = bean.isRecommend;
        productName = bean.productName;
        productImg = bean.productImg;
        if (!TextUtils.isEmpty(bean.productUrl)) {
            productUrl = bean.productUrl;
        }

        Analytics.tracker.onProductSelected(this, productId, productName);

        if (!TextUtils.isEmpty(bean.serviceRate)) {
            serviceRate = Float.valueOf(bean.serviceRate);
        } else {
            serviceRate = 0f;
        }
        if (!TextUtils.isEmpty(bean.dayRate)) {
            dayRate = Double.valueOf(bean.dayRate);
        }
        if (!TextUtils.isEmpty(bean.timeLimitType)) {
            counterTimeLimitType = Integer.valueOf(bean.timeLimitType);
        }
        if (!TextUtils.isEmpty(bean.rateType)) {
            counterRateType = Integer.parseInt(bean.rateType);
        }
        if (!TextUtils.isEmpty(bean.loanRangeMin)) {
            loanMin = Integer.valueOf(bean.loanRangeMin);
        }
        if (!TextUtils.isEmpty(bean.loanRangeMax)) {
            loanMax = Integer.valueOf(bean.loanRangeMax);
        }
        if (!TextUtils.isEmpty(bean.timeLimitMint)) {
            String timeLimitMint = bean.timeLimitMint;
            String limit = "";
            if (timeLimitMint.contains(",")) {
                String[] limits = timeLimitMint.split(",");
                limit = limits[limits.length - 1];
            } else {
                if (!TextUtils.isEmpty(bean.timeLimitMax)) {
                    limit = String.valueOf(bean.timeLimitMax);
                }
            }
            SpannableString spannableString = new SpannableString(limit + getTimeUnit(counterTimeLimitType));
            spannableString.setSpan(new AbsoluteSizeSpan(30, true),
                    0, spannableString.length() - getTimeUnit(counterTimeLimitType).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDate.setText(spannableString);
        }
        // As in showProduct, filling the amount triggers recalculate through amountWatcher.
        mEtMoney.setText(String.valueOf(loanMax));
        mEtMoney.setSelection(mEtMoney.getText().length());
        ImageLoader.loadImage(bean.productImg, mIcon, R.drawable.imgbg_defalut);
        mName.setText(bean.productName);
        mDateRate.setText(getRateLabel(counterRateType));
        if (!TextUtils.isEmpty(bean.dayRate)) {
            mRate.setText(String.format("%s%%", String.format("%.3f", Float.valueOf(bean.dayRate) * 100)));
        } else {
            mRate.setText(String.format("%s%%", String.format("%.3f", 0f)));
        }
        if (!TextUtils.isEmpty(bean.serviceRate)) {
            mRating.setText(String.format("%s%%", String.format("%.2f", Float.valueOf(bean.serviceRate) * 100)));
        } else {
            mRating.setText(String.format("%s%%", String.format("%.2f", 0f)));
        }
    }

    /**
     * Type 1 means days and 2 months; any other code gives an empty unit. termWatcher strips only
     * these two suffixes.
     */
    private String getTimeUnit(int type) {
        String value = "";
        if (type == 1) {
            value = "天";
        } else if (type == 2) {
            value = "个月";
        }
        return value;
    }

    /**
     * Codes 1, 2 and 3 map to daily, monthly and yearly rate labels; other codes give an empty
     * label.
     */
    private String getRateLabel(int rateType) {
        String type = "";
        if (rateType == 1) {
            type = "日利率";
        } else if (rateType == 2) {
            type = "月利率";
        } else if (rateType == 3) {
            type = "年利率";
        }
        return type;
    }

    private void setupTitle() {
        setTitleText("贷款计算器");
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);
        // termWatcher turns the term text into termValue; amountWatcher validates the amount and
        // recalculates.
        mDate.addTextChangedListener(termWatcher);
        mEtMoney.addTextChangedListener(amountWatcher);
    }

    /**
     * A grid tap ignores fast double clicks. It clears loanDetail so later reads and the term
     * dialog use the tapped bean, refills the fields and toggles the grid away.
     */
    private void setupGrid() {
        adapter = new CounterAdapter();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                loanDetail = null;
                selectedCounter = counters.get(position);
                if (selectedCounter != null) {
                    fillFromBean(selectedCounter);
                    toggleViews();
                }
            }
        });
        mGridView.setAdapter(adapter);

        // The list request is asynchronous, so counters is still null here on the first call. A
        // passed detail is therefore shown at once, taking the loanDetail path, which ignores the
        // still-null bean argument.
        loadCounters();
        if (loanDetail != null && counters == null) {
            showProduct(selectedCounter);
        }
    }

    /**
     * 根据产品ID查询产品详情
     */
    private void loadDetail() {
        // Fetches the detail for requestProductId and the current user. On success the result
        // replaces loanDetail, and showProduct then takes the detail path.
        HttpApi.queryProductType(this, requestProductId, UserManager.getInstance().getUserId(),
                "2.0", new SimpleCallback<LoanDetailBean>() {
                    @Override
                    public void onSucceed(Context context, LoanDetailBean loanDetail) {
                        if (loanDetail != null) {
                            CounterActivity.this.loanDetail = loanDetail;
                            if (CounterActivity.this.loanDetail != null) {
                                showProduct(selectedCounter);
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.btn_commit, R.id.layout_time_choose, R.id.tv_choice})
    public void onViewClicked(View view) {
        // tv_choice toggles the grid, layout_time_choose opens the term dialog, and btn_commit
        // tracks the click and opens LoanDetailActivity with the current product fields.
        switch (view.getId()) {
            case R.id.tv_choice:
                toggleViews();
                break;
            case R.id.layout_time_choose:
                // Without a detail, the dialog gets only the selected bean and opens only when one
                // exists; with a detail, it also gets the first productDetail entry.
                if (loanDetail == null) {
                    if (selectedCounter != null) {
                        TimeLimitDialog dialog = new TimeLimitDialog(CounterActivity.this, selectedCounter, null);
                        dialog.setOnTimeLimitListener(this);
                        dialog.show();
                    }
                    return;
                }
                if (loanDetail.productDetail != null && loanDetail.productDetail.size() > 0) {
                    TimeLimitDialog dialog = new TimeLimitDialog(this, selectedCounter, loanDetail.productDetail.get(0));
                    dialog.setOnTimeLimitListener(this);
                    dialog.show();
                }
                break;
            case R.id.btn_commit:
                Analytics.tracker.onApplyClick(this, productId, productName);
                LoanDetailActivity.start(this, productId, 0, productName, productImg, productUrl, "");
                break;
        }
    }

    /**
     * Each call inverts panelVisible; when true, mView and the grid are visible and the button,
     * tip, input layouts and divider are gone, and the reverse when false.
     */
    private void toggleViews() {
        panelVisible = !panelVisible;
        int top = panelVisible ? View.VISIBLE : View.GONE;
        int bottom = panelVisible ? View.GONE : View.VISIBLE;
        mView.setVisibility(top);
        mBtn.setVisibility(bottom);
        mRoot.setVisibility(bottom);
        mTip.setVisibility(bottom);
        mBottomRoot.setVisibility(bottom);
        mLine.setVisibility(bottom);
        mGridView.setVisibility(top);
    }

    /**
     * Requires a non-empty amount and a selected bean. Example: amount 10000, dayRate 0.0005, term
     * "12", counter types 1 and 2 give value 60 and periodRate 1800. A serviceRate of 0.02 gives a
     * fee of 200, interest 9800 and dueAmount 2000, and repayment (10000+1800)/12 shows as
     * "983.33".
     */
    private void recalculate() {
        String amount = mEtMoney.getText().toString().trim();
        Analytics.tracker.onAmountInput(this, productId, productName, amount);
        if (!TextUtils.isEmpty(amount) && selectedCounter != null) {
            // String.valueOf of a double is never empty, so this test turns only on termValue
            // being non-empty.
            if (!TextUtils.isEmpty(String.valueOf(dayRate)) && !TextUtils.isEmpty(termValue)) {
                // 金额 × 利率 × 期限
                String value = NumberUtils.multiply(NumberUtils.multiply(amount, String.valueOf(dayRate)).toString(), termValue).toString();
                // 按利率类型和期限类型换算利息
                if (this.rateType == 1 && timeLimitType == 1) {   // 日利率、天周期
                    // periodRate is a field and is not cleared here, so when no branch matches it
                    // keeps the value from an earlier call.
                    periodRate = value;
                }
                if (this.rateType == 1 && (timeLimitType == 2 ||
                        timeLimitType == 3)) {  // 日利率、按月计
                    // A daily rate on a month-based term is scaled by 30 days per month; type 3
                    // terms are treated like months.
                    periodRate = NumberUtils.multiply(value, String.valueOf(30)).toString();
                }
                if (this.rateType == 2 && (timeLimitType == 2 ||
                        timeLimitType == 3)) {  // 月利率、按月计
                    periodRate = value;
                }
                if (this.rateType == 2 && timeLimitType == 1) {   // 月利率、天周期
                    // A monthly rate on a day-based term is divided by 30.
                    periodRate = NumberUtils.divide(value, String.valueOf(30)).toString();
                }
                // These counter-pair tests run after the detail pair, so when one matches it
                // replaces the periodRate set above.
                if (counterRateType == 1 && counterTimeLimitType == 1) {
                    periodRate = value;
                }
                if (counterRateType == 1 && (counterTimeLimitType == 2 ||
                        counterTimeLimitType == 3)) {
                    periodRate = NumberUtils.multiply(value, String.valueOf(30)).toString();
                }
                if (counterRateType == 2 && (counterTimeLimitType == 2 ||
                        counterTimeLimitType == 3)) {
                    periodRate = value;
                }
                if (counterRateType == 2 && counterTimeLimitType == 1) {
                    periodRate = NumberUtils.divide(value, String.valueOf(30)).toString();
                }
            }
            String serviceAmount;
            if (!TextUtils.isEmpty(String.valueOf(serviceRate))) {
                serviceAmount = NumberUtils.multiply(amount, String.valueOf(serviceRate)).toString();
            } else {
                serviceAmount = "0.00";
            }
            // 到手金额
            if (!TextUtils.isEmpty(serviceAmount)) {
                // The amount received is the entered amount minus the service fee.
                interest = NumberUtils.subtract(amount, serviceAmount).toString();
            }
            // 总费用
            if (!TextUtils.isEmpty(periodRate)) {
                // Total cost is the interest plus the service fee, or the fee alone when no
                // interest was computed.
                dueAmount = NumberUtils.add(periodRate, serviceAmount).toString();
            } else {
                dueAmount = serviceAmount;
            }
            // 获取每期还款额
            if (!TextUtils.isEmpty(periodRate) && !TextUtils.isEmpty(termValue)) {
                // The per-period payment spreads the amount plus interest evenly over termValue
                // periods.
                repayment = NumberUtils.divide(NumberUtils.add(amount, periodRate).toString(), termValue).toString();
            }
            if (TextUtils.isEmpty(periodRate)) {
                repayment = NumberUtils.divide(amount, termValue).toString();
            }
            if (!TextUtils.isEmpty(repayment)) {
                StringBuilder builder = new StringBuilder();
                // Values of 10000 or more are shown in units of 万 with the suffix at 14dp, e.g.
                // 25000 becomes "2.50万"; smaller values are shown with two decimals.
                if ((Float.valueOf(repayment) / 10000) < 1) {
                    mRepayment.setText(String.format("%.2f", Float.valueOf(repayment)));
                } else {
                    SpannableString spannableString = new SpannableString(builder.append(String.format("%.2f", Float.valueOf(NumberUtils.divide(repayment, "10000").toString()))).append("万"));
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                            spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mRepayment.setText(spannableString);
                }
            }
            // The amount received uses the same 万 formatting rule as the repayment.
            if (!TextUtils.isEmpty(interest)) {
                StringBuilder builder = new StringBuilder();
                if ((Float.valueOf(interest) / 10000) < 1) {
                    mMoney.setText(String.format("%.2f", Float.valueOf(interest)));
                } else {
                    SpannableString spannableString = new SpannableString(builder.append(String.format("%.2f", Float.valueOf(NumberUtils.divide(interest, "10000").toString()))).append("万"));
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                            spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mMoney.setText(spannableString);
                }
            }
            // The total cost uses the same 万 formatting rule.
            if (!TextUtils.isEmpty(dueAmount)) {
                StringBuilder builder = new StringBuilder();
                if ((Float.valueOf(dueAmount) / 10000) < 1) {
                    mCount.setText(String.format("%.2f", Float.valueOf(dueAmount)));
                } else {
                    SpannableString spannableString = new SpannableString(builder.append(String.format("%.2f", Float.valueOf(NumberUtils.divide(dueAmount, "10000").toString()))).append("万"));
                    spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                            spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mCount.setText(spannableString);
                }
            }
        }
    }

    /**
     * The chosen value arrives with its unit; the span leaves out 2 trailing characters for
     * non-day types ("个月") or 1 for days ("天"), e.g. "6个月" enlarges "6". setText fires
     * termWatcher, which updates termValue and recalculates.
     */
    @Override
    public void onTimeLimitSelected(String value, int type) {
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new AbsoluteSizeSpan(30, true),
                0, spannableString.length() - (type != 1 ? 2 : 1),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDate.setText(spannableString);
        Analytics.tracker.onTermSelected(this, productId, productName, spannableString.toString());
    }

    /**
     * Shows a loading view, then requests the list with the current time as an argument. An empty
     * or null list leaves everything unchanged apart from hiding the loading view. Errors are
     * shown as a toast, and onFinished hides the loading view again.
     */
    public void loadCounters() {
        showLoading(R.id.root_ll, 0);
        HttpApi.queryLoanProductList(this, String.valueOf(System.currentTimeMillis()),
                new ResponseCallback<List<CounterBean>>() {
                    @Override
                    public void onSucceed(Context context, List<CounterBean> counters) {
                        hideLoading();
                        if (counters != null && counters.size() > 0) {
                            CounterActivity.this.counters = counters;
                            // The first entry becomes the default selection that recalculate
                            // requires.
                            selectedCounter = counters.get(0);
                            adapter.setData(counters);
                            // A requested product id takes priority: its detail is fetched and
                            // shown; otherwise the first list entry is displayed.
                            if (!TextUtils.isEmpty(requestProductId)) {
                                loadDetail();
                            } else {
                                showProduct(selectedCounter);
                            }
                        }
                    }

                    @Override
                    public void onError(Context context, String message) {
                        ToastUtils.instance.show(message);
                    }

                    @Override
                    public void onFinished(Context context) {
                        hideLoading();
                    }
                });
    }


    /**
     * Checks the entered amount against loanMax and keeps the results in step with the text.
     */
    TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Parses the text as an int, which throws on non-digits or values beyond int range.
            // With loanMin 500 and loanMax 20000, a 4-digit entry skips the check, while "30000"
            // has 5 digits, exceeds the maximum and shows the toast; recalculate runs either way.
            if (!TextUtils.isEmpty(s)) {
                int amount = Integer.parseInt(s.toString());
                if (s.length() > String.valueOf(loanMin).length() && s.length() < String.valueOf(loanMax).length()) {
                } else {
                    if (amount > loanMax) {
                        // 展示提示框，产品的最大额度是xxx
                        ToastUtils.instance.show("此产品最大额度是" + loanMax);
                    }
                }
                recalculate();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty input shows "0" for all three results. An amount over loanMax is replaced by
            // loanMax; the nested setText calls re-enter the watchers with an in-range value, so
            // the reset does not repeat, and the cursor is moved to the end.
            if (TextUtils.isEmpty(s.toString())) {
                mRepayment.setText("0");
                mMoney.setText("0");
                mCount.setText("0");
            } else {
                int amount = Integer.valueOf(s.toString());
                if (amount > loanMax) {
                    mEtMoney.setText(String.valueOf(loanMax));
                    mEtMoney.setText(mEtMoney.getText());
                    mEtMoney.setSelection(mEtMoney.getText().length());
                }
            }
        }
    };

    /**
     * Derives termValue from mDate whenever the term text changes.
     */
    TextWatcher termWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // termValue is cleared first, so text without a known unit suffix leaves it empty.
            // recalculate runs only for non-empty text.
            termValue = "";
            String time = mDate.getText().toString();
            if (!TextUtils.isEmpty(time)) {
                if (time.endsWith("天")) {
                    termValue = time.substring(0, time.length() - 1);
                }
                if (time.endsWith("个月")) {
                    termValue = time.substring(0, time.length() - 2);
                }
                recalculate();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
