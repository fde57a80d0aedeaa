/*
 * Sets up the identity page and registers the accountName and idCode fields for the name and
 * ID-card edit texts, neither of which gets a prefilled starting value.
 */
package com.jalnenor.app.activity.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zhiqianba.app.R;

/**
 * 身份认证页面: name and ID number, saved to the account.
 */
public class IdentityVerificationActivity extends AccountFieldsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPage(R.layout.activity_identity_verification, R.string.identity_verification);
        addField("accountName", R.id.et_name, null);
        addField("idCode", R.id.et_id_card, null);
    }
}
