package com.jalnenor.app.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.UserManager;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 身份认证页面: name and ID number, saved to the account.
 */
public class IdentityVerificationActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtName;
    private EditText mEtIdCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verification);
        setTitleText(getResources().getString(R.string.identity_verification));
        setTitleTextColor(getResources().getColor(R.color.white));
        setRightText(getResources().getString(R.string.save));
        setTitleBarBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);
        mEtName = findViewById(R.id.et_name);
        mEtIdCard = findViewById(R.id.et_id_card);
        findViewById(R.id.right_tv).setOnClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_gradient_rect_06a7ef_365bf9));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_tv) {
            saveIdentity();
        }
    }

    /**
     * 保存身份信息
     */
    private void saveIdentity() {
        Map<String, String> params = new HashMap<>();
        params.put("accountId", UserManager.getInstance().getAccountId());
        params.put("accountName", mEtName.getText().toString().trim());
        params.put("idCode", mEtIdCard.getText().toString().trim());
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
