/*
 * Shows and saves a user's basic profile. Name and ID card are shown in plain text views, and one
 * row links to identity verification. onCreate binds the views, fills the form from a serialized
 * UserInformationEntity passed in the intent, and starts loading identity labels into
 * identityList. Tapping the identity, marriage or first relation field opens a popup, and the
 * choice made there is written back into the form; an identity choice also sets identityCode.
 * Saving reads the form through collectInput, sends the values with HttpApi.editAccountInfo and
 * closes the page on success.
 */
package com.jalnenor.app.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnenor.app.adapter.PopListAdapter;
import com.jalnenor.app.entity.UserInfoBean;
import com.jalnenor.app.entity.UserInformationEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.util.photopicker.DividerItemDecoration;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.widget.CustomPopWindow;
import com.zhiqianba.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 基本信息页面
 */

public class BasicInfoActivityNew extends BaseActivity {

    /**
     * Views are bound by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.tv_identity_info)
    TextView mTvIdentityInfo;
    @BindView(R.id.tv_marriage)
    TextView mTvMarriage;
    /**
     * Name and ID card are plain text views here. They are filled only from the entity and read
     * back by collectInput for saving.
     */
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.layout_name)
    LinearLayout mLayoutName;
    @BindView(R.id.tv_id_card)
    TextView mTvIdCard;
    @BindView(R.id.layout_id_card)
    LinearLayout mLayoutIdCard;
    @BindView(R.id.tv_card)
    TextView mTvCard;
    /**
     * Tapping this row opens IdentityVerificationActivity; nothing is passed to it and nothing is
     * read back.
     */
    @BindView(R.id.layout_card)
    LinearLayout mLayoutCard;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.et_bank)
    EditText mEtBank;
    /**
     * Of the relation and number views, only relation_one has a popup, and it receives the chosen
     * relation text.
     */
    @BindView(R.id.relation_one)
    TextView mRelationOne;
    @BindView(R.id.relation_two)
    TextView mRelationTwo;
    @BindView(R.id.number_one)
    TextView mNumberOne;
    @BindView(R.id.number_two)
    TextView mNumberTwo;
    @BindView(R.id.relation_three)
    TextView mRelationThree;
    @BindView(R.id.number_three)
    TextView mNumberThree;

    /**
     * Adapter of the identity popup's list. It is null until the popup first opens and is replaced
     * each time the popup opens, which is why loadIdentityList checks it before notifying.
     */
    private PopListAdapter adapter;
    /**
     * Each popup window is kept so its option listener can dismiss it. Each is assigned only after
     * its options have been bound, so the listeners check for null.
     */
    private CustomPopWindow marriagePopWindow;
    private CustomPopWindow identityPopWindow;
    private CustomPopWindow relationPopWindow;
    /**
     * Written only by collectInput. It stays false when the marriage text is empty, which
     * saveBasicInfo sends as ifMarriage "2".
     */
    private boolean isMarried = false;
    /**
     * Identity labels from the server. loadIdentityList refills this same list object in place,
     * the adapter is built on it, and collectInput searches it to map a shown label name to its
     * code.
     */
    private List<UserInfoBean> identityList = new ArrayList<>();
    private int selectedPosition = -1;
    /**
     * Sent as accountLabel. It stays null until a row is tapped or collectInput matches the shown
     * label; otherwise the request map holds null for that key.
     */
    private String identityCode;
    /**
     * Snapshots of the form text taken by collectInput just before saving.
     */
    private String name;
    private String idCard;
    private String email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info_new);
        // Binding must come before initViews, which writes into the bound views. Loading the
        // labels comes last because it only fills identityList.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    /**
     * Prepares the list inside a freshly inflated identity popup: a vertical LinearLayoutManager,
     * a dotted divider between rows, and a new PopListAdapter over identityList.
     */
    private void initIdentityList(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BasicInfoActivityNew.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A new decoration is added to each freshly inflated RecyclerView, so dividers do not pile
        // up across openings.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1, R.drawable.shape_dotted_line_d8d8d8));
        adapter = new PopListAdapter(R.layout.item_pop_basic_info, identityList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mTvIdentityInfo.setText(identityList.get(position).labelName);
                // identityCode is set here, or in collectInput from a label filled in from the entity.
                identityCode = identityList.get(position).labelCode;
                // identityPopWindow is assigned in showIdentityPopup right after this setup, so it
                // is set before any row can be tapped.
                identityPopWindow.dismiss();
            }
        });

    }

    /**
     * Only the name, id card, identity label, marriage status and email are filled from the
     * entity. Any ifMarriage other than "1", including null, shows unmarried.
     */
    private void fillForm(UserInformationEntity entity) {

        // Each non-empty text overwrites its view, while an empty or null value leaves the
        // layout's default text in place.
        if (!TextUtils.isEmpty(entity.accountName)) {
            mTvName.setText(entity.accountName);
        }
        if (!TextUtils.isEmpty(entity.idCode)) {
            mTvIdCard.setText(entity.idCode);
        }
        if (!TextUtils.isEmpty(entity.accountLabel)) {
            mTvIdentityInfo.setText(entity.accountLabel);
        }
        // 婚姻状态
        if (TextUtils.equals(entity.ifMarriage, "1")) {
            mTvMarriage.setText(getResources().getString(R.string.txt_married));
        } else {
            mTvMarriage.setText(getResources().getString(R.string.txt_unmarried));
        }
        if (!TextUtils.isEmpty(entity.email)) {
            mEtEmail.setText(entity.email);
        }


    }

    /**
     * Attaches one shared listener to both options of the marriage popup. The ids are looked up in
     * the popup's own view, so tv_marriage here is the popup's married option, not the form field
     * with the same id.
     */
    private void bindMarriageOptions(View contentView) {
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is created before marriagePopWindow is assigned, hence the null
                // check.
                if (marriagePopWindow != null) {
                    marriagePopWindow.dismiss();
                }
                String selectedText = "";
                switch (v.getId()) {
                    case R.id.tv_marriage:
                        selectedText = BasicInfoActivityNew.this.getResources().getString(R.string.pop_marriage);
                        break;
                    case R.id.tv_marriage_no:
                        selectedText = BasicInfoActivityNew.this.getResources().getString(R.string.pop_marriage_no);
                        break;
                }
                // An id that matches neither option leaves selectedText empty and the form
                // unchanged.
                if (!TextUtils.isEmpty(selectedText)) {
                    mTvMarriage.setText(selectedText);
                }
            }
        };

        // 已婚
        contentView.findViewById(R.id.tv_marriage).setOnClickListener(itemClick);
        // 未婚
        contentView.findViewById(R.id.tv_marriage_no).setOnClickListener(itemClick);
    }

    /**
     * Binds the four relation options (father, mother, son, daughter) to one listener that closes
     * the popup and writes the chosen text into mRelationOne.
     */
    private void bindRelationOptions(View contentView) {
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // relationPopWindow is assigned only after this binding, so the listener checks
                // for null before dismissing.
                if (relationPopWindow != null) {
                    relationPopWindow.dismiss();
                }
                String selectedText = "";
                switch (v.getId()) {
                    case R.id.tv_father:
                        selectedText = BasicInfoActivityNew.this.getResources().getString(R.string.father);
                        break;
                    case R.id.tv_mother:
                        selectedText = BasicInfoActivityNew.this.getResources().getString(R.string.mother);
                        break;
                    case R.id.tv_son:
                        selectedText = BasicInfoActivityNew.this.getResources().getString(R.string.son);
                        break;
                    case R.id.tv_daughter:
                        selectedText = BasicInfoActivityNew.this.getResources().getString(R.string.daughter);
                        break;
                }
                // Only a known option id yields text; any other id leaves mRelationOne unchanged.
                if (!TextUtils.isEmpty(selectedText)) {
                    mRelationOne.setText(selectedText);
                }
            }
        };

        // 父
        contentView.findViewById(R.id.tv_father).setOnClickListener(itemClick);
        // 母
        contentView.findViewById(R.id.tv_mother).setOnClickListener(itemClick);
        // 儿子
        contentView.findViewById(R.id.tv_son).setOnClickListener(itemClick);
        // 女儿
        contentView.findViewById(R.id.tv_daughter).setOnClickListener(itemClick);
    }

    // 初始化控件
    private void initViews() {

        // 初始化标题栏
        setTitleText(getResources().getString(R.string.basic_info));
        setTitleTextColor(getResources().getColor(R.color.white));
        setRightText(getResources().getString(R.string.save));
        setTitleBarBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);


        // The entity is optional. Without the extra, or when it deserializes to null, the form
        // keeps the layout defaults.
        Intent intent = getIntent();
        if (intent.hasExtra("userInformationEntity")) {
            UserInformationEntity entity = (UserInformationEntity) intent.getSerializableExtra("userInformationEntity");
            if (entity != null) {
                fillForm(entity);
            }
        }
    }

    private void initData() {
        loadIdentityList();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_gradient_rect_06a7ef_365bf9));
    }

    /**
     * The title bar's right text saves, the card row opens identity verification, and the
     * identity, marriage and first relation fields each open their popup.
     */
    @OnClick({R.id.tv_identity_info, R.id.tv_marriage, R.id.right_tv,R.id.layout_card, R.id.relation_one, R.id.relation_two,
            R.id.relation_three, R.id.number_one, R.id.number_two, R.id.number_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_identity_info:
                // 显示身份信息弹窗
                showIdentityPopup();
                break;
            case R.id.tv_marriage:
                showMarriagePopup();
                break;
            case R.id.layout_card:
                // Starts the verification screen on top of this one, so this page and its unsaved
                // form stay in place underneath.
                ViewUtils.startActivity(this, IdentityVerificationActivity.class);
                break;
            case R.id.relation_one:
                showRelationPopup();
                break;
            case R.id.right_tv:
                saveBasicInfo();
                break;
        }
    }
    /**
     * 点弹出身份信息
     **/

    public void showIdentityPopup() {

        // A new view, adapter and window are built on every open, so the adapter field always
        // points at the latest popup's list.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        this.initIdentityList(contentView);
        this.identityPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .create();
        this.identityPopWindow.show(this);
    }

    private void showMarriagePopup() {
        // Options are bound before the window exists; the listener's null check covers that gap.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_marriage, null);
        bindMarriageOptions(contentView);
        this.marriagePopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .create();
        this.marriagePopWindow.show(this);
    }

    private void showRelationPopup() {
        // The relation popup is rebuilt on every open, like the other popups, and its choice is
        // written only to the first relation field.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_contect_one, null);
        bindRelationOptions(contentView);
        this.relationPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .create();
        this.relationPopWindow.show(this);
    }

    private void loadIdentityList() {
        // The request id is the current time in milliseconds, as a decimal string.
        String requestId = String.valueOf(System.currentTimeMillis());
        HttpApi.queryUserLabel(this, requestId, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object object) {
                List<UserInfoBean> labels = (List<UserInfoBean>) object;
                onLabelsLoaded(context, labels);
            }

            public void onLabelsLoaded(Context context, List<UserInfoBean> labels) {
                // The list is cleared and refilled rather than replaced, so the object given to
                // the adapter and searched by collectInput stays the same one.
                identityList.clear();
                identityList.addAll(labels);
                // 弹窗未打开时列表尚未创建
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Context context, String errorMsg) {
            }

            @Override
            public void onFinished(Context context) {
            }
        });
    }


    /**
     * 收集用户输入内容
     */
    private void collectInput() {
        // The marriage text, email, name and id card are read from the form here.
        String marriage = mTvMarriage.getText().toString().trim();
        email = mEtEmail.getText().toString().trim();
        name = mTvName.getText().toString().trim();
        idCard = mTvIdCard.getText().toString().trim();
        // A label filled in from the entity gets its code from the loaded list.
        for (UserInfoBean label : identityList) {
            // Fills identityCode only while it is still null, so a code from a tapped row is kept.
            // Otherwise the first label whose name equals the shown text wins, and with no labels
            // loaded the code stays null.
            if (identityCode == null && TextUtils.equals(label.labelName, mTvIdentityInfo.getText())) {
                identityCode = label.labelCode;
            }
        }
        // The marriage text is matched by containment. Text that holds the pop_marriage string
        // counts as married, any other non-empty text as unmarried, and empty text leaves
        // isMarried unchanged.
        if (!TextUtils.isEmpty(marriage)) {
            if (marriage.contains(getResources().getString(R.string.pop_marriage))) {
                isMarried = true;
            } else {
                isMarried = false;
            }
        }
    }

    /**
     * 保存基本信息
     */
    private void saveBasicInfo() {
        // collectInput must run first so the fields read below reflect the current form.
        collectInput();
        Map<String, String> basicParams = new HashMap<String, String>();
        basicParams.put("accountId", UserManager.getInstance().getAccountId());
        basicParams.put("idCode", idCard);
        basicParams.put("accountLabel", identityCode);
        // Marriage goes to the server as "1" for married and "2" for anything else.
        if (isMarried) {
            basicParams.put("ifMarriage", "1");
        } else {
            basicParams.put("ifMarriage", "2");
        }
        basicParams.put("email", email);
        basicParams.put("accountName", name);

        // On success the page shows a toast and finishes. On error the server's message is shown
        // and the page stays open for another try.
        HttpApi.editAccountInfo(this, basicParams, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object object) {
                JSONObject result = (JSONObject) object;
                onSaveSuccess(context, result);
            }

            public void onSaveSuccess(Context context, JSONObject result) {
                ToastUtils.show(BasicInfoActivityNew.this.getResources().getString(R.string.save_success));
                BasicInfoActivityNew.this.finish();
            }

            @Override
            public void onError(Context context, String errorMsg) {
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onFinished(Context context) {
            }
        });
    }
    /**
     * GridLayoutManager that fixes a list's height at rows times the adapter's item height. It
     * reads the activity's adapter field when measuring, and the width is the size from the width
     * spec.
     */
    public class linearlayoutLayoutManage extends GridLayoutManager {
        public linearlayoutLayoutManage(Context context, int spanCount) {
            super(context, spanCount);
        }
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            try{
                // 高度 = 行数 × 条目高度
                if (adapter != null && adapter.getItemHeight() > 0) {
                    int width = View.MeasureSpec.getSize(widthSpec);
                    // Rows round up. With 7 items and 3 columns, 7 / 3 = 2 plus 1 for the
                    // remainder gives 3 rows, which is 150 at an item height of 50.
                    int rows = adapter.getItemCount() / getSpanCount();
                    if (adapter.getItemCount() % getSpanCount() > 0) {
                        ++rows;
                    }
                    int maxHeight = rows * adapter.getItemHeight();
                    setMeasuredDimension(width, maxHeight);
                } else {
                    // With no adapter, or an item height of zero or less, the default grid
                    // measuring is used.
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }catch (Exception e1){
                // Any exception while computing the height also falls back to the default
                // measuring.
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
    }

}
