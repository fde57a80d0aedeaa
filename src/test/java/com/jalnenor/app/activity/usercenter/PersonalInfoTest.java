/*
 * Tests PersonalInformationActivity and the editor screens it starts, for a logged-in user whose
 * profile comes from the server's account info reply. overview() opens the screen and waits until
 * the name 张三 shows, meaning that reply has been applied. Each editor is built from the intent the
 * overview started, so it receives the loaded data just as the app passes it. saveAndWait() saves
 * the editor and waits for it to close; the test then checks the last info/edit request field by
 * field, including fields it never touched.
 */
package com.jalnenor.app.activity.usercenter;

import static com.jalnenor.app.activity.usercenter.UserScreens.login;
import static com.jalnenor.app.activity.usercenter.UserScreens.open;
import static com.jalnenor.app.activity.usercenter.UserScreens.started;
import static com.jalnenor.app.activity.usercenter.UserScreens.startedClass;
import static com.jalnenor.app.activity.usercenter.UserScreens.tap;
import static com.jalnenor.app.activity.usercenter.UserScreens.text;
import static com.jalnenor.app.activity.usercenter.UserScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnenor.app.TestUtil;
import com.jalnenor.app.entity.UserInformationEntity;
import com.zhiqianba.app.R;

import example.api.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The personal information overview and the editors it opens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        login();
    }

    /**
     * Once the name shows, the reply is bound, so the other fields can be read at once without
     * waiting.
     */
    private PersonalInformationActivity overview() {
        PersonalInformationActivity activity = open(PersonalInformationActivity.class);
        assertTrue(TestUtil.idleUntil(() -> "张三".equals(text(activity, R.id.tv_name))));
        return activity;
    }

    /**
     * Returns only after the editor has called finish and shown 保存成功, so a following server.last
     * reads that save's request; the editor must have a right_tv in its title bar.
     */
    private static <T extends android.app.Activity> T saveAndWait(T editor) {
        tap(editor.findViewById(R.id.right_tv));
        assertTrue(TestUtil.idleUntil(editor::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        return editor;
    }

    @Test
    public void overviewShowsFourSectionsAndEducationIsEdited() {
        PersonalInformationActivity activity = overview();
        // The info request is keyed by the accountId that login() saved.
        assertEquals("10086", server.last("/userCenter/account/info").params.get("accountId"));
        assertEquals("已婚", text(activity, R.id.tv_marriage));
        assertEquals("示例大学", text(activity, R.id.tv_school));
        assertEquals("示例科技有限公司", text(activity, R.id.tv_company_name));
        assertEquals("银行代发", text(activity, R.id.tv_income_shape));
        assertEquals("无信用卡", text(activity, R.id.tv_credit_card));
        assertEquals(View.GONE, activity.findViewById(R.id.base_info_no).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.line_goto_chose).getVisibility());

        tap(activity.findViewById(R.id.tv_education_editor));
        Intent intent = started(activity);
        // started() hands back the intent the overview built, so the education editor gets the
        // same extras and shows the loaded value 本科.
        EducationInfoActivity education = open(EducationInfoActivity.class, intent);
        assertEquals("本科", text(education, R.id.et_education));
        type(education.findViewById(R.id.et_school), "另一所大学");
        // Only the school was changed, yet inschoolTime 2008-09 still goes out from the loaded
        // data, so the editor sends the whole record.
        saveAndWait(education);
        StandInServer.Request edit = server.last("/userCenter/account/info/edit");
        assertEquals("另一所大学", edit.params.get("schoolName"));
        assertEquals("2008-09", edit.params.get("inschoolTime"));
        // accountId comes from the login, not from the form.
        assertEquals("10086", edit.params.get("accountId"));

        // The overview stays alive after the education editor finishes, so its next button can
        // still be tapped.
        tap(activity.findViewById(R.id.tv_work_editor));
        ProfessionInfoActivity profession = open(ProfessionInfoActivity.class, started(activity));
        assertEquals("5年", text(profession, R.id.et_work_age));
        saveAndWait(profession);
        // workAddress was never edited, so this shows the profession editor resends the stored
        // value.
        assertEquals("北京市海淀区", server.last("/userCenter/account/info/edit").params.get("workAddress"));
    }

    @Test
    public void basicInfoPicksAnIdentityAndKeepsMarriage() {
        PersonalInformationActivity activity = overview();
        tap(activity.findViewById(R.id.tv_basic_editor));
        BasicInfoActivity basic = open(BasicInfoActivity.class, started(activity));
        assertEquals("110101199001011234", text(basic, R.id.et_id_card));
        // The identity labels come from queryUserLabel; the picker is opened only after that
        // request and 100 ms more of idling, so it lists them.
        assertTrue(TestUtil.idleUntil(() -> server.last("/loanCenter/homePage/queryUserLabel") != null));
        TestUtil.idleFor(100);

        tap(basic.findViewById(R.id.tv_identity_info));
        // The labels live in a popup's RecyclerView, which needs measure and layout before
        // findViewHolderForAdapterPosition returns holders; AT_MOST lets its height wrap the
        // items.
        RecyclerView labels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        labels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        labels.layout(0, 0, 1080, 1920);
        // Four labels; position 2 is 学生, which the save sends as accountLabel 3.
        assertEquals(4, labels.getAdapter().getItemCount());
        tap(labels.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("学生", text(basic, R.id.tv_identity_info));

        saveAndWait(basic);
        StandInServer.Request edit = server.last("/userCenter/account/info/edit");
        assertEquals("3", edit.params.get("accountLabel"));
        // Shown as married when opened, so saved as married.
        assertEquals("1", edit.params.get("ifMarriage"));
        assertEquals("张三", edit.params.get("accountName"));
    }

    @Test
    public void basicInfoSavedUntouchedKeepsTheStoredValues() {
        PersonalInformationActivity activity = overview();
        tap(activity.findViewById(R.id.tv_basic_editor));
        // Kept so the same extras can later open BasicInfoActivityNew.
        Intent intent = started(activity);
        BasicInfoActivity basic = open(BasicInfoActivity.class, intent);
        assertTrue(TestUtil.idleUntil(() -> server.last("/loanCenter/homePage/queryUserLabel") != null));
        TestUtil.idleFor(100);
        // Saved without opening the picker, so the stored label and the other loaded fields go
        // back unchanged.
        saveAndWait(basic);
        // The stored label 上班族 goes back as its code.
        assertEquals("1", server.last("/userCenter/account/info/edit").params.get("accountLabel"));

        // Drops the requests BasicInfoActivity made, so the waits and checks below see only
        // BasicInfoActivityNew's own queryUserLabel and info/edit requests.
        server.clear();
        // A copy of the same intent retargeted to BasicInfoActivityNew, so both editors get
        // identical input.
        BasicInfoActivityNew basicNew = open(BasicInfoActivityNew.class,
                new Intent(intent).setClass(RuntimeEnvironment.getApplication(), BasicInfoActivityNew.class));
        assertTrue(TestUtil.idleUntil(() -> server.last("/loanCenter/homePage/queryUserLabel") != null));
        TestUtil.idleFor(100);
        saveAndWait(basicNew);
        StandInServer.Request edit = server.last("/userCenter/account/info/edit");
        assertEquals("1", edit.params.get("accountLabel"));
        assertEquals("张三", edit.params.get("accountName"));
        assertEquals("110101199001011234", edit.params.get("idCode"));
    }

    @Test
    public void propertyAndIdentityEditorsSave() {
        PersonalInformationActivity activity = overview();
        tap(activity.findViewById(R.id.tv_income_editor));
        PropertyInfoActivity property = open(PropertyInfoActivity.class, started(activity));
        assertEquals("财产信息", text(property, R.id.base_title_tv));
        // The loaded data has a car, so car_true starts checked; house_true is the only change
        // made.
        assertTrue(((android.widget.RadioButton) property.findViewById(R.id.car_true)).isChecked());
        tap(property.findViewById(R.id.house_true));
        saveAndWait(property);
        StandInServer.Request edit = server.last("/userCenter/account/info/edit");
        assertEquals("1", edit.params.get("isHostHouse"));
        // incomeSituation 2 and workIncome 8000 are not touched here, so they come straight from
        // the loaded data.
        assertEquals("2", edit.params.get("incomeSituation"));
        assertEquals("8000", edit.params.get("workIncome"));

        // An empty UserInformationEntity instead of the loaded profile, so this editor starts with
        // no data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicInfoActivityNew.class)
                .putExtra("userInformationEntity", new UserInformationEntity());
        BasicInfoActivityNew basicNew = open(BasicInfoActivityNew.class, intent);
        // layout_card starts IdentityVerificationActivity, which is then built fresh from its own
        // default intent.
        tap(basicNew.findViewById(R.id.layout_card));
        assertEquals(IdentityVerificationActivity.class.getName(), startedClass(basicNew));
        IdentityVerificationActivity identity = open(IdentityVerificationActivity.class);
        type(identity.findViewById(R.id.et_name), "李四");
        type(identity.findViewById(R.id.et_id_card), "110101199202021234");
        saveAndWait(identity);
        // Identity verification saves through the same info/edit request, with the name and id
        // card typed above.
        edit = server.last("/userCenter/account/info/edit");
        assertEquals("李四", edit.params.get("accountName"));
        assertEquals("110101199202021234", edit.params.get("idCode"));
    }
}
