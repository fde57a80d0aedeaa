/*
 * Collects a phone number, sends it to the server through checkPhoneNum, and moves on to
 * LoginVerifyActivity only when the reply carries a non-empty onlyType. The number is forwarded as
 * the "phoneNum" extra, together with inType 0 and the server's onlyType, and this screen then
 * closes. A progress dialog is shown before the request and dismissed on error or when the request
 * finishes. Every click first passes through ClickUtils.isFastClick, so quick repeats are dropped
 * before back or next is handled.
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
import com.jalnenor.app.entity.LoginBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.widget.ContentWithSpaceEditText;
import com.jalnenor.app.widget.ProgressDialogUtil;
import com.jalnenor.app.widget.ScrollRelativeLayout;
import com.zhiqianba.app.R;

public class LoginPhoneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton; // 返回按键
    private TextView nextButton; // 下一步按键
    private ContentWithSpaceEditText phoneInput; // 手机号输入框
    /**
     * Filled from the input just before the request is sent; the success callback reads it, so it
     * always holds the number that was actually checked.
     */
    private String phone; // 输入的手机号

    // 绑定视图
    private void bindViews() {
        phoneInput = findViewById(R.id.et_phone);
        nextButton = findViewById(R.id.tv_next);
        backButton = findViewById(R.id.iv_back);
        ScrollRelativeLayout relativeLayout = findViewById(R.id.root);
        // The root layout gets the next button as its anchor; this has to happen after the button
        // has been looked up, because the anchor is the bound view.
        relativeLayout.setAnchor(nextButton);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    // 检查手机号输入是否正确
    private void checkPhone() {
        ProgressDialogUtil.showProgress(this, "正在加载中");
        // The text is read without spaces, so neither the number sent to the server nor the one
        // forwarded contains space characters.
        phone = phoneInput.getTextWithoutSpace();
        HttpApi.checkPhoneNum(this, phone, new ResponseCallback<LoginBean>() {
            @Override
            public void onSucceed(Context context, LoginBean data) {
                // Only a non-null reply with a non-empty onlyType moves on; any other reply leaves
                // the user on this screen, and onFinished just hides the dialog.
                if (data != null && !TextUtils.isEmpty(data.onlyType)) {
                    Intent intent = new Intent(LoginPhoneActivity.this, LoginVerifyActivity.class);
                    intent.putExtra("phoneNum", phone);
                    intent.putExtra("inType", 0);
                    // LoginVerifyActivity chooses its SMS code type and its login request from
                    // this value.
                    intent.putExtra("onlyType", data.onlyType);
                    startActivity(intent);
                    // Finishing here takes this screen off the back stack, so pressing back on the
                    // verification screen does not return to it.
                    finish();
                }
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

    @Override
    public void onClick(View v) {
        // A fast repeat click is dropped here for both buttons, before the view id is examined.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                checkPhone();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        // Runs after setContentView because findViewById needs the inflated layout.
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
