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
 * 教育信息页面
 */
public class EducationInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtEducation;
    private EditText mEtSchool;
    private EditText mEtInschoolTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_info);
        initViews();
    }

    private void initViews() {
        setTitleText(getResources().getString(R.string.education_info));
        setTitleTextColor(getResources().getColor(R.color.white));
        setRightText(getResources().getString(R.string.save));
        setTitleBarBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);
        mEtEducation = findViewById(R.id.et_education);
        mEtSchool = findViewById(R.id.et_school);
        mEtInschoolTime = findViewById(R.id.et_inschool_time);
        findViewById(R.id.right_tv).setOnClickListener(this);

        UserInformationEntity entity = (UserInformationEntity) getIntent().getSerializableExtra("userInformationEntity");
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.education)) {
                mEtEducation.setText(entity.education);
            }
            if (!TextUtils.isEmpty(entity.schoolName)) {
                mEtSchool.setText(entity.schoolName);
            }
            if (!TextUtils.isEmpty(entity.inschoolTime)) {
                mEtInschoolTime.setText(entity.inschoolTime);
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
            saveEducationInfo();
        }
    }

    /**
     * 保存教育信息
     */
    private void saveEducationInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", UserManager.getInstance().getAccountId());
        params.put("education", mEtEducation.getText().toString().trim());
        params.put("schoolName", mEtSchool.getText().toString().trim());
        params.put("inschoolTime", mEtInschoolTime.getText().toString().trim());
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
