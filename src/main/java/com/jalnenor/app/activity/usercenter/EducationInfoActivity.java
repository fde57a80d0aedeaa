/*
 * Sets up the education page and registers three account fields, education, school name and
 * enrolment time, each with its key, its edit-text id and a starting value from the passed
 * UserInformationEntity, or null when no entity was passed.
 */
package com.jalnenor.app.activity.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jalnenor.app.entity.UserInformationEntity;
import com.zhiqianba.app.R;

/**
 * 教育信息页面
 */
public class EducationInfoActivity extends AccountFieldsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpPage(R.layout.activity_education_info, R.string.education_info);
        UserInformationEntity entity = passedInformation();
        addField("education", R.id.et_education, entity == null ? null : entity.education);
        addField("schoolName", R.id.et_school, entity == null ? null : entity.schoolName);
        addField("inschoolTime", R.id.et_inschool_time, entity == null ? null : entity.inschoolTime);
    }
}
