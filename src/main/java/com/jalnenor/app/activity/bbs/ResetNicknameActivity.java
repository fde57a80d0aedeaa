/*
 * Lets the user edit their nickname, save it to the server and hand the new name back to the
 * caller. The starting text comes from the intent, the field is capped at 20 characters, and a
 * delete icon shows only while the field has text. Both the title bar's save button and the bottom
 * button call submitNickname. It sends the trimmed name and, on success, returns it as the
 * activity result under "Result" and closes.
 */
package com.jalnenor.app.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.widget.FinalContainsEmojiEditText;
import com.umeng.analytics.MobclickAgent;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.Map;

public class ResetNicknameActivity extends BaseActivity implements View.OnClickListener {

    private FinalContainsEmojiEditText nicknameEdit;
    private TextView submitButton;
    /**
     * nickname holds the last trimmed value sent; currentNickname and presetNickname come from the
     * "nickname" and "result" extras.
     */
    private String nickname, currentNickname;
    private String presetNickname;
    @BindView(R.id.image_delete)ImageView mImageViewDelte;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_reset_nickname);
        // Binding runs before initViews, so mImageViewDelte is set by the time the text watcher
        // uses it.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent.hasExtra("nickname"))
            currentNickname = intent.getStringExtra("nickname");
        if (intent.hasExtra("result"))
            presetNickname = intent.getStringExtra("result");
        initViews();
    }

    private void initViews() {
        setTitleText(getResources().getString(R.string.text_reset_nikename));
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBackground(R.drawable.shape_bbs_title);
        setRightButton(getResources().getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNickname();
            }
        });
        nicknameEdit = (FinalContainsEmojiEditText) findViewById(R.id.et_nickname);
        AppUtils.configureEditText(nicknameEdit);
        nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // A non-empty "result" extra takes priority over "nickname"; the text is set before the
        // watcher is added, so the delete icon's first visibility comes from the layout.
        if (!TextUtils.isEmpty(presetNickname))
            nicknameEdit.setText(presetNickname);
        else
            nicknameEdit.setText(currentNickname);
        // Puts the cursor after the starting text.
        nicknameEdit.setSelection(nicknameEdit.getText().length());
        submitButton = (TextView) findViewById(R.id.tv_btn);
        submitButton.setOnClickListener(this);
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon is visible only while the field has at least one character.
                if (s.length() > 0) {
                    mImageViewDelte.setVisibility(View.VISIBLE);
                } else {
                    mImageViewDelte.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 修改StatusBar颜色
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_bbs_title));
    }

    public void submitNickname() {
        nickname = nicknameEdit.getText().toString().trim();
        // Whitespace-only input is refused with a toast and nothing is sent.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.show(getResources().getString(R.string.nickname_null));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("accountId", UserManager.getInstance().getAccountId());
        params.put("nickName", nickname);
        ResponseCallback callback = new ResponseCallback() {
            // The returned value is the name read from the field in submitNickname, not the string
            // passed in from the response.
            public void onNicknameSaved(Context context, String nickname) {
                Intent intent = new Intent();
                intent.putExtra("Result", ResetNicknameActivity.this.nickname);
                ResetNicknameActivity.this.setResult(RESULT_OK, intent);
                ToastUtils.show(ResetNicknameActivity.this.getResources().getString(
                        R.string.reset_succeed));
                finish();
            }

            @Override
            public void onError(Context context, String msg) {
                // An error shows its message and leaves the screen open for another try.
                ToastUtils.show(msg);
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onSucceed(Context context, Object obj) {
                onNicknameSaved(context, (String) obj);
            }
        };
        HttpApi.saveNickname(this, params, callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn:
                submitNickname();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetNicknameActivity");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("ResetNicknameActivity");
        MobclickAgent.onResume(this);
    }

    @OnClick({R.id.image_delete})
    public void onResetNicknameClick(View view) {
        switch (view.getId()) {
            case R.id.image_delete:
                // Clearing the field fires the watcher, which hides the icon.
                nicknameEdit.setText("");
                break;
        }
    }

}
