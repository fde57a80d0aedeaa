/*
 * Base for account-editing screens: a subclass calls setUpPage with its layout and title, then
 * registers each EditText with addField under its request parameter, often filled from
 * passedInformation. The save button builds a map of the account id followed by each field's
 * trimmed text in registration order, sends it through editAccountInfo, and on success toasts and
 * closes.
 */
package com.jalnenor.app.activity.usercenter;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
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

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户信息编辑页面: a few text fields of the account, saved through editAccountInfo by the title
 * bar's save button, each under its own parameter.
 */
public abstract class AccountFieldsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One drawable serves both title bar and status bar so they match.
     */
    @DrawableRes
    private static final int BAR_BACKGROUND = R.drawable.shape_gradient_rect_06a7ef_365bf9;

    /**
     * Insertion-ordered, so parameters keep the order fields were added; re-adding a param keeps
     * its first position but the newer EditText.
     */
    private final Map<String, EditText> fields = new LinkedHashMap<>();

    /** Shows the layout under a title bar with a save button. */
    protected void setUpPage(@LayoutRes int layout, @StringRes int title) {
        // Must run before addField, which looks its views up in this content view.
        setContentView(layout);
        setTitleText(getResources().getString(title));
        setTitleTextColor(getResources().getColor(R.color.white));
        setRightText(getResources().getString(R.string.save));
        setTitleBarBackground(BAR_BACKGROUND);
        findViewById(R.id.right_tv).setOnClickListener(this);
    }

    /** The information the overview passed in, or null. */
    protected UserInformationEntity passedInformation() {
        return (UserInformationEntity) getIntent().getSerializableExtra("userInformationEntity");
    }

    /** The field saved under param; it shows value when there is one. */
    protected void addField(String param, @IdRes int viewId, String value) {
        EditText field = findViewById(viewId);
        // An empty or null value leaves the field as laid out.
        if (!TextUtils.isEmpty(value)) {
            field.setText(value);
        }
        fields.put(param, field);
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(BAR_BACKGROUND));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_tv) {
            save();
        }
    }

    private void save() {
        Map<String, String> params = new LinkedHashMap<>();
        // Put first; a field registered under "accountId" would overwrite it.
        params.put("accountId", UserManager.getInstance().getAccountId());
        for (Map.Entry<String, EditText> field : fields.entrySet()) {
            // Empty fields are still sent, as empty strings.
            params.put(field.getKey(), field.getValue().getText().toString().trim());
        }
        HttpApi.editAccountInfo(this, params, new ResponseCallback<JSONObject>() {
            @Override
            public void onSucceed(Context context, JSONObject data) {
                ToastUtils.show(getResources().getString(R.string.save_success));
                // On error the screen stays open so the user can save again.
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
