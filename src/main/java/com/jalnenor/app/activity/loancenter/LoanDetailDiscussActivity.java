/*
 * Lets the user review a loan product: pick labels loaded from the server for a feedback type,
 * give a star rating, write up to 140 characters and submit. onCreate reads the product id, name
 * and feedback type from the Intent. A type of "0" becomes "1" and shows a picker whose choices
 * set the type to "1" or "2" and reload the labels. The "发表" title-bar button checks login, a
 * selected label and the text length before calling submitComment. On success it posts
 * RefreshEvent(0) on EventBus and closes. A global layout listener pads the content by the
 * keyboard height so the form stays above it.
 */
package com.jalnenor.app.activity.loancenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.entity.ProductLabelEntity;
import com.jalnenor.app.entity.product.detail.DetailDiscussResult;
import com.jalnenor.app.entity.product.detail.RefreshEvent;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.widget.NoContainsEmojiEditText;
import com.jalnenor.app.widget.RatingBar;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoanDetailDiscussActivity extends BaseActivity {

    private LinearLayout labelContainer1;
    private LinearLayout labelContainer2;
    private RatingBar starBar;
    private NoContainsEmojiEditText questionEdit;
    private String productId;
    private String productName;

    /**
     * Sent as the review type. The default "0" is turned into "1" in onCreate, and the radio
     * buttons set "1" or "2".
     */
    private String feedbackType = "0";
    private TextView wordCountView;
    /**
     * Starts at 5 to match the five stars set in initView, and is sent as the score string.
     */
    private int rating = 5;
    /**
     * Kept index-aligned with labelCheckBoxes: checkbox i shows productLabels[i], and
     * getSelectedLabels relies on this.
     */
    List<ProductLabelEntity> productLabels;
    List<CheckBox> labelCheckBoxes = new ArrayList<>();

    /**
     * 加载标签
     */
    private void loadLabels(String type) {
        // The labels and checkboxes are replaced only when the response has at least one label. An
        // empty list leaves the earlier labels, for example those of the other type, in place.
        HttpApi.queryOpinionFeedbackLabels(this, type, "2.0", new ResponseCallback() {
            public void onResult(Context ctx, DetailDiscussResult resultData) {
                if (resultData != null && resultData.productLabelList.size() > 0) {
                    productLabels = resultData.productLabelList;
                    addLabelCheckBoxes();
                }
            }

            @Override
            public void onError(Context ctx, String error) {
                ToastUtils.show(error);
            }

            @Override
            public void onFinished(Context ctx) {

            }

            @Override
            public void onSucceed(Context ctx, Object result) {
                onResult(ctx, (DetailDiscussResult) result);
            }
        });
    }

    /**
     * 提交评论
     */
    public void submitComment(String acctId,
                              String productId,
                              String version,
                              String type,
                              String label,
                              String content,
                              String score,
                              String prductApply,
                              String productAudited) {
        // On success, RefreshEvent(0) is posted before finish() so listeners can reload. On error
        // a toast is shown and the screen stays open with its input, so the user can send again.
        HttpApi.submitProductOpinionFeedback(this, acctId, productId, version, type,
                label, content, score, prductApply, productAudited, new ResponseCallback() {
                    public void onResult(Context ctx, JSONObject obj) {
                        EventBus.getDefault().post(new RefreshEvent(0));
                        finish();
                    }

                    @Override
                    public void onError(Context ctx, String error) {
                        ToastUtils.show(error);
                    }

                    @Override
                    public void onFinished(Context ctx) {

                    }

                    @Override
                    public void onSucceed(Context ctx, Object result) {
                        onResult(ctx, (JSONObject) result);
                    }
                });
    }


    /**
     * Looks up the platform "status_bar_height" dimension and returns 0 when it is not found. The
     * result is used as the top padding in createLayoutListener.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public void initView() {
        setTitleBarColor(R.color.color_FF8200);
        setTitleText("发表评论");
        setTitleTextColor(getResources().getColor(R.color.white));
        // The checks run in order: login, then at least one label, then non-empty text, then at
        // least 3 characters after trimming. For example, " ok " trims to "ok" (length 2) and
        // shows the too-short toast. The analytics event is recorded before the request, so it
        // counts attempts even when the request fails.
        setRightButton("发表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppConfig.UserInfo.isLogin) {
                    ViewUtils.startLogin(LoanDetailDiscussActivity.this);
                } else {
                    String acctId = UserManager.getInstance().getAccountId();
                    String productId = LoanDetailDiscussActivity.this.productId;
                    String version = "2.0";
                    String type = LoanDetailDiscussActivity.this.feedbackType;
                    String label = getSelectedLabels();
                    if (TextUtils.isEmpty(label)) {
                        ToastUtils.show("请选择点评标签");
                        return;
                    }
                    String content = questionEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.show("请输入点评内容");
                        return;
                    }
                    if (content.length() < 3) {
                        ToastUtils.show("评论内容太短了！");
                        return;
                    }
                    String score = rating + "";
                    String prductApply = "";
                    String productAudited = "";
                    Analytics.EventTracker.trackComment(LoanDetailDiscussActivity.this, productName,productId,label);
                    submitComment(acctId, productId, version, type, label, content,
                            score, prductApply, productAudited);
                }
            }
        });
        labelContainer1 = (LinearLayout) findViewById(R.id.lableContainer1);
        labelContainer2 = (LinearLayout) findViewById(R.id.lableContainer2);
        starBar = (RatingBar) findViewById(R.id.starBar);
        starBar.setClickable(true);
        // Five stars with whole-star steps, matching the initial rating of 5.
        starBar.setStar(5.0f);
        starBar.setStepSize(RatingBar.StepSize.Full);

        starBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The float is truncated to an int; with StepSize.Full the values are whole
                // anyway.
                rating = (int) ratingCount;
            }
        });

        wordCountView = (TextView) findViewById(R.id.words);
        questionEdit = (NoContainsEmojiEditText) findViewById(R.id.questionET);

        questionEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore,
                                      int lengthAdd) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int end,
                                          int after) {
                //保存当前文本
                temp = text;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                editStart = questionEdit.getSelectionStart();
                editEnd = questionEdit.getSelectionEnd();
                // Over 140 characters, the characters past 140 are removed before the cursor (from
                // the end when the cursor is nearer the start), the text is set again and the
                // cursor restored where the removal was.
                if (temp.length() > 140) {
                    // Example: with the cursor at the end of 150 characters, excess is 10 and
                    // characters 140–150 are deleted, leaving the cursor at 140. With the cursor
                    // at 3 after a paste, 3 < 10, so the deletion also starts at 140. setText
                    // fires this watcher again, but the text is then 140 long, so only the counter
                    // updates.
                    int excess = editable.length() - 140;
                    int tempSelection = editStart >= excess ? editStart - excess : 140;
                    editable.delete(tempSelection, tempSelection + excess);
                    questionEdit.setText(editable);
                    questionEdit.setSelection(tempSelection);
                }
                // The counter shows the current length over the 140 limit, for example "37/140".
                wordCountView.setText(questionEdit.getText().length() + "/140");

            }
        });
    }

    /**
     * 获取选中的标签
     *
     * @return 标签名称
     */
    public String getSelectedLabels() {
        // Joins the names of the checked boxes in index order with commas: with labels A, B, C and
        // boxes 0 and 2 checked, the result is "A,C". With none checked the result is "", which
        // the submit button rejects. Boxes without a matching label index are skipped.
        String labels = "";
        if (labelCheckBoxes != null && labelCheckBoxes.size() > 0) {
            if (productLabels != null && productLabels.size() > 0) {
                for (int i = 0; i < labelCheckBoxes.size(); i++) {
                    if (labelCheckBoxes.get(i).isChecked() && i < productLabels.size()) {
                        if (TextUtils.isEmpty(labels)) {
                            labels += productLabels.get(i).labelName;
                        } else {
                            labels += "," + productLabels.get(i).labelName;
                        }
                    }
                }
            }
        }
        return labels;
    }

    /**
     * 添加选中框
     */
    public void addLabelCheckBoxes() {
        // The rows and the checkbox list are cleared before rebuilding, so switching the feedback
        // type does not pile up duplicate boxes. Indices 0–4 go in the first row and 5–9 in the
        // second. Every box is added to labelCheckBoxes so indices stay aligned with
        // productLabels.
        if (productLabels.size() > 0) {
            labelContainer1.removeAllViews();
            labelContainer2.removeAllViews();
            labelCheckBoxes.clear();

            for (int i = 0; i < productLabels.size(); i++) {
                CheckBox checkBox = new CheckBox(this);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // The text stays grey in both states. Unchecking reapplies the transparent
                        // button drawable and the style background.
                        if (isChecked) {
                            buttonView.setTextColor(Color.parseColor("#727272"));

                        } else {
                            buttonView.setTextColor(Color.parseColor("#727272"));
                            buttonView.setButtonDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));
                            buttonView
                                    .setBackgroundResource(R.drawable.checkbox_loan_product_style);
                        }
                    }
                });
                checkBox.setText(productLabels.get(i).labelName);
                checkBox.setTextColor(Color.parseColor("#727272"));
                checkBox.setTextSize(12);
                checkBox.setBackgroundResource(R.drawable.checkbox_loan_product_style);
                checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Padding and margins are raw pixels, while the height is 26dp converted with
                // ClickUtils.dp2px.
                checkBox.setPadding(21, 0, 21, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ClickUtils.dp2px(this, 26f));
                params.setMargins(17, 16, 17, 16);
                checkBox.setLayoutParams(params);
                if (i < 5) {
                    labelContainer1.addView(checkBox);
                } else if (i < 10) {
                    labelContainer2.addView(checkBox);
                }
                labelCheckBoxes.add(checkBox);
            }
        }
    }

    /**
     * 当键盘弹出隐藏的时候会 调整内容整体上移和下移
     */
    private ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(final View root, final View activityRootView) {
        // heightDiff is the screen height minus the bottom of the visible frame. For example, with
        // heightPixels 1920 and a keyboard leaving the frame bottom at 1100, the bottom padding
        // becomes 820. Padding is set only when it differs, because setPadding triggers another
        // layout pass and so another call to this listener.
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                DisplayMetrics dm = root.getContext().getResources().getDisplayMetrics();

                int heightDiff = dm.heightPixels - r.bottom;
                if (heightDiff != 0) {
                    if (activityRootView.getPaddingBottom() != heightDiff)
                        activityRootView.setPadding(0, getStatusBarHeight(), 0, heightDiff);
                } else {
                    if (activityRootView.getPaddingBottom() != 0)
                        activityRootView.setPadding(0, getStatusBarHeight(), 0, 0);
                }
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_detail_discuss);

        // The type picker is wired before the extras are read; its choices set feedbackType and
        // reload the matching labels.
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        TextView tv_tag = (TextView) findViewById(R.id.tag);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.yfkBtn:
                        feedbackType = "1";
                        loadLabels("1");
                        break;
                    case R.id.bxsqBtn:
                        feedbackType = "2";
                        loadLabels("2");
                        break;
                    default:
                        break;
                }
            }
        });
        Intent intent = getIntent();
        if (intent.hasExtra("mProductId")) {
            productId = intent.getStringExtra("mProductId");
        }
        if (intent.hasExtra("feedbackType")) {
            feedbackType = intent.getStringExtra("feedbackType");
        }
        if (intent.hasExtra("productName")) {
            productName = intent.getStringExtra("productName");
        }
        // A type of "0", which is also the field default when no extra is given, is changed to
        // "1", and the picker and its tag are shown. Other types leave them as the layout sets
        // them.
        if (!TextUtils.isEmpty(feedbackType) && TextUtils.equals("0", feedbackType)) {
            feedbackType = "1";
            radioGroup.setVisibility(View.VISIBLE);
            tv_tag.setVisibility(View.VISIBLE);
        }
        initView();
        // Runs after initView, so the label rows exist when the response arrives and fills them.
        loadLabels(feedbackType);
        View root = getWindow().getDecorView();
        View activityRootView = findViewById(android.R.id.content);
        // The listener watches the decor view's layout and pads the content view, which keeps the
        // status-bar-height top padding and adds the keyboard height at the bottom.
        root.getViewTreeObserver().addOnGlobalLayoutListener(createLayoutListener(root, activityRootView));
    }
}
