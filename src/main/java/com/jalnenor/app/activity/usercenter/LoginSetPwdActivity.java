/*
 * Lets the user enter a password and submits it, either as a new registration through
 * modifyRegisterSettings or as a reset through modifyPassword; the inType extra decides which. The
 * phone number and verification code come from the launching Intent in onCreate and are sent as
 * received, alongside the trimmed password encrypted by EncryptUtils. On success, both paths copy
 * loginToken into token, store the returned LoginBean through AppConfig.UserInfo and close the
 * screen. Only the registration path also refreshes the app-wide login state. The visibility
 * button switches the same input between plain and masked display.
 */
package com.jalnenor.app.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.EncryptUtils;
import com.app.commonlibrary.utils.InputCheckUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.application.AppContext;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.widget.ProgressDialogUtil;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.Map;

public class LoginSetPwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton; // 返回按键
    private TextView visibleToggle; // 密码可见性切换按键
    private TextView nextButton; // 下一步按键
    private EditText pwdInput; // 密码输入框
    /**
     * Set only from the "phoneNum" extra; it stays null if that extra is absent.
     */
    private String phoneNum; // 手机号
    /**
     * Set only from the "verify" extra and sent unchanged to either request; it stays null if the
     * extra is absent.
     */
    private String verifyCode; // 验证码
    /**
     * Each tap inverts this before the display is updated, so starting from false, the first tap
     * shows the password as plain text.
     */
    private boolean pwdVisible = false; // 密码是否可见
    /**
     * Read from the "inType" extra. A value of 0 selects registration, and 0 is also what the
     * field holds when the extra is missing. Any other value selects a password reset.
     */
    private int inType;

    // 绑定视图
    private void bindViews() {
        visibleToggle = findViewById(R.id.tv_visible);
        pwdInput = findViewById(R.id.et_pwd);
        nextButton = findViewById(R.id.tv_next);
        backButton = findViewById(R.id.iv_back);
        visibleToggle.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    // 注册
    private void submitNewAccount() {
        // The registration request sends the code and number as received, the trimmed password
        // encrypted, a fixed "3" under source, the device model, id and channel from AppUtils, and
        // an empty inviteCode.
        Map<String, String> params = new HashMap<>();
        params.put("verifyCode", verifyCode);
        params.put("phoneNum", phoneNum);
        params.put("password", EncryptUtils.encrypt(pwdInput.getText().toString().trim()));
        params.put("source", "3");
        params.put("phoneType", AppUtils.getDeviceModel());
        params.put("deviceId", AppUtils.getDeviceId(this));
        params.put("channel", AppUtils.getChannel(this));
        params.put("inviteCode", "");
        HttpApi.modifyRegisterSettings(this, params, new ResponseCallback<LoginBean>() {
            @Override
            public void onSucceed(Context context, LoginBean data) {
                if (data != null) {
                    // The server's loginToken is copied into token before saving, so the stored
                    // bean carries the token in that field; the null check only guards the copy.
                    data.token = data.loginToken;
                }
                AppConfig.UserInfo.save(data);
                ToastUtils.show("登录成功");
                // Only registration refreshes the app-wide login state after saving; the reset
                // path saves and closes without it.
                AppContext.getInstance().refreshLoginState();
                finish();
            }

            @Override
            public void onError(Context context, String e) {
                ToastUtils.show(e);
            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }

    // 切换密码可见性
    private void togglePasswordVisible() {
        // The flag is flipped first, so each branch describes the state after the tap.
        pwdVisible = !pwdVisible;
        if (pwdVisible) {
            visibleToggle.setText(getResources().getString(R.string.login_visible));
            // HideReturnsTransformationMethod shows the characters as typed, and
            // PasswordTransformationMethod masks them; the button text is set to the matching
            // string resource.
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            visibleToggle.setText(getResources().getString(R.string.login_invisible));
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setTranslucent(this, 0, null);
    }

    // 重置密码
    public void resetPassword() {
        // The dialog is shown before the request and hidden in onError and again in onFinished.
        ProgressDialogUtil.showProgress(this, "正在加载中");
        // The password is trimmed and encrypted the same way as in registration, and a fixed "2"
        // is passed alongside the number and code.
        HttpApi.modifyPassword(this, phoneNum, EncryptUtils.encrypt(pwdInput.getText().toString().trim()), verifyCode, "2", new ResponseCallback<LoginBean>() {
            @Override
            public void onSucceed(Context context, LoginBean data) {
                if (data != null) {
                    data.token = data.loginToken;
                }
                AppConfig.UserInfo.save(data);
                ToastUtils.show("修改成功");
                finish();
            }

            @Override
            public void onError(Context context, String e) {
                ToastUtils.show(e);
                ProgressDialogUtil.dismissProgress();
            }

            @Override
            public void onFinished(Context context) {
                ProgressDialogUtil.dismissProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // 下一步
            case R.id.tv_next:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // checkPassword validates the same trimmed text that will be sent, and when it
                // returns false nothing is submitted.
                if (!InputCheckUtils.checkPassword(this, pwdInput.getText().toString().trim(), true)) {
                    return;
                }
                // inType 0 registers a new account; every other value resets the password.
                if (inType == 0) {
                    submitNewAccount();
                } else {
                    resetPassword();
                }
                break;
            // 密码可见性切换
            case R.id.tv_visible:
                // Rapid taps on the visibility button are ignored, so a double tap does not flip
                // the state back immediately.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                togglePasswordVisible();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_set_pwd);
        // 获取参数
        Intent intent = getIntent();
        // Each extra is read only when it is present; otherwise the field keeps its default of
        // null or 0.
        if (intent.hasExtra("verify")) {
            verifyCode = intent.getStringExtra("verify");
        }
        if (intent.hasExtra("phoneNum")) {
            phoneNum = intent.getStringExtra("phoneNum");
        }
        if (intent.hasExtra("inType")) {
            inType = intent.getIntExtra("inType", 0);
        }
        // Bound after setContentView so the lookups find the inflated views.
        bindViews();
    }
}
