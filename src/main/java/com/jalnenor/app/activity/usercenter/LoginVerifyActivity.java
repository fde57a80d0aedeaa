/*
 * Runs the second step of phone login: it shows the number passed from LoginPhoneActivity,
 * requests an SMS code on open and on the resend button, and collects the typed code from
 * VerificationCodeInput. The onlyType extra drives the flow: "1" uses code type "8" and logs in
 * through HttpApi.login, while "0" uses "2" and sends the code through HttpApi.register. Pressing
 * next first checks the code with checkVerifyCode, unless a stored flag differs from 3, and then
 * logs in. A successful login saves the LoginBean, refreshes the login state, stores app info in
 * HttpConfig and opens one of two home screens depending on AppConfig.homeType.
 */
package com.jalnenor.app.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.bookkeeping.BookKeepingMainActivity;
import com.jalnenor.app.application.AppContext;
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.HttpConfig;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.https.UrlConfig;
import com.jalnenor.app.push.PushRouter;
import com.jalnenor.app.util.AppConfig;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.DeviceHelper;
import com.jalnenor.app.util.PrefsUtils;
import com.jalnenor.app.widget.CountDownTextView;
import com.jalnenor.app.widget.ProgressDialogUtil;
import com.jalnenor.app.widget.VerificationCodeInput;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginVerifyActivity extends BaseActivity implements View.OnClickListener {
    private int inType; // 来源
    private ImageView backButton; // 返回按键
    private TextView nextButton; // 下一步按键
    private CountDownTextView resendButton; // 验证码倒计时
    private TextView phoneText; // 手机号
    private VerificationCodeInput codeInput; // 验证码输入框
    private String phoneNum; // 手机号
    /**
     * Comes from the reply LoginPhoneActivity received. Only "1" and "0" are handled; any other
     * value matches none of the branches in loginByCode, verifyCode or sendVerifyCode.
     */
    private String onlyType;
    /**
     * Set when the input reports completion and cleared when it reports not filled; next refuses
     * to continue while this is empty.
     */
    private String code; // 短信验证码

    // 通过短信验证码登录
    private void loginByCode(String smsCode) {
        // The dialog is shown before branching; the login callbacks hide it in onError and in
        // onFinished.
        ProgressDialogUtil.showProgress(this, "正在加载中");
        // onlyType "1" logs in through login, which does not take the SMS code; "0" passes the
        // code to register.
        if (TextUtils.equals("1", onlyType)) {
            loginByOnlyType();
        } else if (TextUtils.equals("0", onlyType)) {
            loginWithVerifyCode(smsCode);
        }
    }

    private void loginWithVerifyCode(String smsCode) {
        // The register request passes the number, an empty second argument, the typed code, a
        // fixed "3", and the device model, id and channel from AppUtils.
        HttpApi.register(this, phoneNum,
                "", smsCode, "3",
                AppUtils.getDeviceModel(), AppUtils.getDeviceId(this),
                AppUtils.getChannel(this), new ResponseCallback<LoginBean>() {
                    @Override
                    public void onSucceed(Context context, LoginBean data) {
                        if (data != null) {
                            // loginToken is copied into token before the bean is saved, so the
                            // stored user info carries the token in that field.
                            data.token = data.loginToken;
                        }
                        AppConfig.UserInfo.save(data);
                        ToastUtils.show("登录成功");
                        AppContext.getInstance().refreshLoginState();
                        // App info is read from the callback's context and stored in the shared
                        // HttpConfig.appInfo field once login has succeeded.
                        HttpConfig.appInfo = DeviceHelper.AppInfoUtil.getAppInfo(context);
                        // A homeType of 0 opens BookKeepingMainActivity, and any other value opens
                        // MainActivity; this screen finishes in either case.
                        if (AppConfig.homeType == 0) {
                            startActivity(new Intent(LoginVerifyActivity.this, BookKeepingMainActivity.class));
                        } else {
                            startActivity(new Intent(LoginVerifyActivity.this, MainActivity.class));
                        }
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

    // 校验短信验证码
    private void verifyCode(final String smsCode) {

        Map<String, String> map = new HashMap<>();
        // Uses the same mapping as sendVerifyCode ("1" to "8", "0" to "2", otherwise empty), so
        // the check runs against the code type the SMS was requested with.
        String codeType = "";
        if (TextUtils.equals("1", onlyType)) {
            codeType = "8";
        } else if (TextUtils.equals("0", onlyType)) {
            codeType = "2";
        }
        map.put("phoneNum", phoneNum);
        map.put("codeType", codeType);
        map.put("verifyCode", smsCode);
        // 跳过验证码
        if (PrefsUtils.getInt(this, "sp_enviroment_flag", 3) != 3) {
            loginByCode(smsCode);
        } else {
            HttpApi.checkVerifyCode(this, map, new ResponseCallback<JSONObject>() {
                @Override
                public void onSucceed(Context context, JSONObject data) {
                    // Login starts only after the server accepts the code; a rejection just shows
                    // a toast, and no progress dialog is up yet at this point.
                    loginByCode(smsCode);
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
    }

    // 绑定视图
    private void bindViews() {
        phoneText = findViewById(R.id.tv_phone);
        resendButton = findViewById(R.id.tv_verify);
        nextButton = findViewById(R.id.tv_next);
        codeInput = findViewById(R.id.verify_code);
        backButton = findViewById(R.id.iv_back);
        resendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        // Keeps code in step with the input, so next always sees either a complete code or null.
        codeInput.setOnCompleteListener(new VerificationCodeInput.OnCompleteListener() {
            @Override
            public void onComplete(String s) {
                code = s;
            }

            @Override
            public void onFilledChanged(boolean b) {
                // When the input is full, the button gets the solid background. When it is not
                // full, code is cleared and the button gets the translucent background, so a
                // partly edited input cannot submit an older complete code.
                if (b) {
                    nextButton.setBackgroundResource(R.drawable.shape_100dp_ffffff_bg);
                } else {
                    code = null;
                    nextButton.setBackgroundResource(R.drawable.shape_100dp_30ffffff_bg);
                }
            }
        });
    }

    // 显示手机号
    private void showPhone() {
        phoneText.setText(phoneNum);
        // Showing the number also fires the first SMS request, so opening this screen sends a code
        // without a tap.
        sendVerifyCode();
    }

    private void loginByOnlyType() {
        // The login request passes the number, an empty second argument, the device model and id,
        // and the push client id from PushRouter.
        HttpApi.login(this, phoneNum,
                "", AppUtils.getDeviceModel(),
                AppUtils.getDeviceId(this), PushRouter.getInstance().getClientId(), new ResponseCallback<LoginBean>() {
                    @Override
                    public void onSucceed(Context context, LoginBean data) {
                        if (data != null) {
                            data.token = data.loginToken;
                        }
                        AppConfig.UserInfo.save(data);
                        ToastUtils.show("登录成功");
                        AppContext.getInstance().refreshLoginState();
                        HttpConfig.appInfo = DeviceHelper.AppInfoUtil.getAppInfo(context);
                        if (AppConfig.homeType == 0) {
                            startActivity(new Intent(LoginVerifyActivity.this, BookKeepingMainActivity.class));
                        } else {
                            startActivity(new Intent(LoginVerifyActivity.this, MainActivity.class));
                        }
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
    protected void initStatusBar() {
        StatusBarUtils.setTranslucent(this, 0, null);
    }

    // 发送短信验证码
    public void sendVerifyCode() {
        String codeType = "";
        if (TextUtils.equals("1", onlyType)) {
            codeType = "8";
        } else if (TextUtils.equals("0", onlyType)) {
            codeType = "2";
        }
        HttpApi.getSmsCode(this, phoneNum, codeType, new ResponseCallback<JSONObject>() {
            @Override
            public void onSucceed(Context context, JSONObject data) {
                // The countdown starts only after the request succeeds; on error the toast is the
                // only feedback.
                resendButton.startCountDown();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Catches the case where the input was never completed or was edited after
                // completion, since either leaves code null.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("验证码不能为空");
                    return;
                }
                verifyCode(code);
                break;
            case R.id.tv_verify:
                // Resending is limited only by the fast-click filter here; the countdown widget is
                // started but not checked.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                sendVerifyCode();
                break;
            case R.id.tv_user_agreement:
                AppUtils.openUrl(v.getContext(), UrlConfig.userAgreementUrl);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify);
        // 获取参数
        Intent intent = getIntent();
        // Each extra is read only when present; missing ones leave the field null, or 0 for
        // inType.
        if (intent.hasExtra("phoneNum")) {
            phoneNum = intent.getStringExtra("phoneNum");
        }
        if (intent.hasExtra("inType")) {
            inType = intent.getIntExtra("inType", 0);
        }
        if (intent.hasExtra("onlyType")) {
            onlyType = intent.getStringExtra("onlyType");
        }

        bindViews();
        // Must run after bindViews, because it writes to phoneText and its request callback starts
        // resendButton.
        showPhone();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
