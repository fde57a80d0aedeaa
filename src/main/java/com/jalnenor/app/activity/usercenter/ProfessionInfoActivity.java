/*
 * Sets up the profession page and registers three account fields, work age, company name and work
 * address, each with its key, its edit-text id and a starting value from the passed
 * UserInformationEntity, or null when no entity was passed.
 */
package com.jalnenor.app.activity.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalnenor.app.entity.UserInformationEntity;
import com.zhiqianba.app.R;

/**
 * 职业信息页面
 */
public class ProfessionInfoActivity extends AccountFieldsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPage(R.layout.activity_profession_info, R.string.profession_info);
        UserInformationEntity entity = passedInformation();
        addField("workAge", R.id.et_work_age, entity == null ? null : entity.workAge);
        addField("companyName", R.id.et_company_name, entity == null ? null : entity.companyName);
        addField("workAddress", R.id.et_work_address, entity == null ? null : entity.workAddress);
    }
}
