package com.jalnenor.app.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.entity.UserInformationEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.UserManager;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 职业信息页面
 */
public class ProfessionInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtWorkAge;
    private EditText mEtCompanyName;
    private EditText mEtWorkAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession_info);
        initViews();
    }

    private void initViews() {
        setTitleText(getResources().getString(R.string.profession_info));
        setTitleTextColor(getResources().getColor(R.color.white));
        setRightText(getResources().getString(R.string.save));
        setTitleBarBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);
        mEtWorkAge = findViewById(R.id.et_work_age);
        mEtCompanyName = findViewById(R.id.et_company_name);
        mEtWorkAddress = findViewById(R.id.et_work_address);
        findViewById(R.id.right_tv).setOnClickListener(this);

        UserInformationEntity entity = (UserInformationEntity) getIntent().getSerializableExtra("userInformationEntity");
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.workAge)) {
                mEtWorkAge.setText(entity.workAge);
            }
            if (!TextUtils.isEmpty(entity.companyName)) {
                mEtCompanyName.setText(entity.companyName);
            }
            if (!TextUtils.isEmpty(entity.workAddress)) {
                mEtWorkAddress.setText(entity.workAddress);
            }
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_gradient_rect_06a7ef_365bf9));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_tv) {
            saveProfessionInfo();
        }
    }

    /**
     * 保存职业信息
     */
    private void saveProfessionInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", UserManager.getInstance().getAccountId());
        params.put("workAge", mEtWorkAge.getText().toString().trim());
        params.put("companyName", mEtCompanyName.getText().toString().trim());
        params.put("workAddress", mEtWorkAddress.getText().toString().trim());
        HttpApi.editAccountInfo(this, params, new ResponseCallback<JSONObject>() {
            @Override
            public void onSucceed(Context context, JSONObject data) {
                ToastUtils.show(getResources().getString(R.string.save_success));
                finish();
            }

            @Override
            public void onError(Context context, String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onFinished(Context context) {
            }
        });
    }
}
