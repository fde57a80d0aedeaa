/*
 * Shows and saves a user's basic profile: name, ID card number, identity label, marriage status
 * and email. onCreate binds the views, fills the form from a serialized UserInformationEntity
 * passed in the intent, then starts loading the identity labels from the server into userInfoList.
 * Tapping the identity or marriage field opens a popup, and the choice made there is written back
 * into the form; an identity choice also sets identityCode. Saving reads the form through
 * collectInput, sends the values with HttpApi.editAccountInfo and closes the page on success. The
 * inner layout manager sizes the identity popup's list from the adapter's item height.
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

public class BasicInfoActivity extends BaseActivity {

    /**
     * Form fields are bound by ButterKnife.bind in onCreate, so they are null before that call and
     * nothing may touch them earlier.
     */
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_id_card)
    EditText mEtIdCard;
    @BindView(R.id.tv_marriage)
    TextView mTvMarriage;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.tv_identity_info)
    TextView mTvIdentityInfo;

    /**
     * Adapter of the identity popup's list. It is null until the popup first opens and is replaced
     * each time the popup opens, which is why loadIdentityList checks it before notifying.
     */
    private PopListAdapter adapter;
    /**
     * Kept so the option listener can close the popup it belongs to. It is assigned in
     * showMarriagePopup only after the listener has been bound.
     */
    private CustomPopWindow marriagePopWindow;
    private CustomPopWindow identityPopWindow;
    /**
     * Written only by collectInput. It stays false when the marriage text is empty, and
     * saveBasicInfo then sends ifMarriage as "2".
     */
    private boolean isMarried = false;
    /**
     * Identity labels from the server. loadIdentityList refills this same list object in place,
     * the adapter is built on it, and collectInput searches it to turn a shown label name into its
     * code.
     */
    private List<UserInfoBean> userInfoList = new ArrayList<>();
    /**
     * Sent as accountLabel. It stays null until a row is tapped or collectInput matches the shown
     * label; if neither happens, the HashMap in saveBasicInfo holds null for that key.
     */
    private String identityCode;
    /**
     * Snapshots of the form text taken by collectInput just before saving; name is also read once
     * in initViews to place the cursor.
     */
    private String name;
    private String idCard;
    private String email;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        // Binding must come before initViews, which writes into the bound fields. Loading the
        // labels comes last because it only fills userInfoList.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    /**
     * Prepares the list inside a freshly inflated identity popup. It uses a one-column
     * linearlayoutLayoutManage and a new PopListAdapter over userInfoList, and a row click writes
     * the chosen label to the form and closes the popup.
     */
    private void initIdentityList(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(BasicInfoActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // This manager measures the list as rows times the adapter's item height, and it reads the
        // activity's adapter field when measuring, not when it is constructed.
        recyclerView.setLayoutManager(new linearlayoutLayoutManage(this, 1));
        adapter = new PopListAdapter(R.layout.item_pop_basic_info, userInfoList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mTvIdentityInfo.setText(userInfoList.get(position).labelName);
                // identityCode is set here, or in collectInput from a label filled in from the entity.
                identityCode = userInfoList.get(position).labelCode;
                // identityPopWindow is assigned in showIdentityPopup right after this setup, so it
                // is set before any row can be tapped.
                identityPopWindow.dismiss();
            }
        });

    }

    /**
     * Copies the entity into the form. Each non-empty text field overwrites its view, while empty
     * or null fields leave the layout's default text in place.
     */
    private void fillForm(UserInformationEntity entity) {

        if (!TextUtils.isEmpty(entity.accountName)) {
            mEtName.setText(entity.accountName);
        }
        if (!TextUtils.isEmpty(entity.idCode)) {
            mEtIdCard.setText(entity.idCode);
        }
        if (!TextUtils.isEmpty(entity.accountLabel)) {
            mTvIdentityInfo.setText(entity.accountLabel);
        }
        // 婚姻状态
        if (TextUtils.equals(entity.ifMarriage, "1")) {
            // Only "1" shows married; any other value, null included, shows unmarried, so this
            // field is always written.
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
     * that has the same id.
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
                        selectedText = BasicInfoActivity.this.getResources().getString(R.string.pop_marriage);
                        break;
                    case R.id.tv_marriage_no:
                        selectedText = BasicInfoActivity.this.getResources().getString(R.string.pop_marriage_no);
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
                // Reads the name back after filling so the cursor can be placed at its end. With
                // no name the text is empty and the selection goes to 0.
                name = mEtName.getText().toString().trim();
                mEtName.setSelection(name.length());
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
     * The title bar's right text saves, and the two form fields open their popups.
     */
    @OnClick({R.id.tv_identity_info, R.id.tv_marriage, R.id.right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_identity_info:
                // 显示身份信息弹窗
                showIdentityPopup();
                break;
            case R.id.tv_marriage:
                showMarriagePopup();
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
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list_basic_info, null);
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
                // the adapter and read by collectInput stays the same one.
                userInfoList.clear();
                userInfoList.addAll(labels);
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
        String marriage = mTvMarriage.getText().toString().trim();
        idCard = mEtIdCard.getText().toString().trim();
        name = mEtName.getText().toString().trim();
        email = mEtEmail.getText().toString().trim();
        // A label filled in from the entity gets its code from the loaded list.
        for (UserInfoBean label : userInfoList) {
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
                ToastUtils.show(BasicInfoActivity.this.getResources().getString(R.string.save_success));
                BasicInfoActivity.this.finish();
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
     * GridLayoutManager that fixes the list height at rows times the adapter's item height, so the
     * popup list wraps its rows. The width is the size from the width spec.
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
                    // Rows round up. With 5 items and 1 column this gives 5 rows; with 5 items and
                    // 2 columns, 5 / 2 = 2 plus 1 for the remainder gives 3, which is 120 at an
                    // item height of 40.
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
