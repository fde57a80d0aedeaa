/*
 * Holds one switch whose listener is this activity; each change is sent as "1" or "0" through
 * updateBillConfig. onCreate binds the views, then loadConfig asks checkBillConfig for the stored
 * value and sets the switch with the listener detached, so showing it sends nothing back.
 */
package com.jalnenor.app.activity.bookkeeping;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.bookkeeping.bean.BillSettingBean;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.zhiqianba.app.R;

/**
 * 账单设置: the repayment reminder switch, read from the server on open (flag 1 = on) and saved on
 * every change.
 */
public class BillSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private Switch remindSwitch;

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText(R.string.bill_setting_title);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        remindSwitch = (Switch) findViewById(R.id.bill_setting_switch);
        remindSwitch.setOnCheckedChangeListener(this);
    }

    private void loadConfig() {
        HttpApi.checkBillConfig(this, new ResponseCallback<BillSettingBean>() {
            @Override
            public void onSucceed(Context context, BillSettingBean setting) {
                // Showing the stored value is not a change to save.
                remindSwitch.setOnCheckedChangeListener(null);
                // Only a non-null setting with flag 1 turns it on; a null body or any other flag
                // shows it off.
                remindSwitch.setChecked(setting != null && setting.flag == 1);
                // Reattached so later taps by the user are sent again.
                remindSwitch.setOnCheckedChangeListener(BillSettingActivity.this);
            }

            @Override
            public void onError(Context context, String msg) {
                // On error the switch keeps its current state and the message is shown.
                ToastUtils.show(msg);
            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch shows the new state at once; nothing here reacts to the reply.
        HttpApi.updateBillConfig(this, isChecked ? "1" : "0");
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_gradient_rect_00e7fa_3863fe));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_setting);
        // Views come first because loadConfig's callback writes to remindSwitch.
        initViews();
        loadConfig();
    }
}
