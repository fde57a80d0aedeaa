/*
 * Acts as a pass-through entry screen. If ClickUtils does not find the app running, it starts
 * MainActivity with CLEAR_TOP; either way it then finishes itself and hands its launching intent
 * to IntentRouter. Results from activities it started go back unchanged to its own caller.
 */
package com.jalnenor.app.webbridge;

import android.content.Intent;
import android.os.Bundle;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.jalnenor.app.activity.MainActivity;

public class FrontControllerActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ClickUtils.isAppRunning(this, getPackageName())) {
            try {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {

            }
        }
        finish();
        Intent intent = getIntent();
        IntentRouter.getInstance().route(this, intent);
    }
}
