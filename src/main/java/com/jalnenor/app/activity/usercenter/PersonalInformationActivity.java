/*
 * Shows the signed-in user's profile as four cards (basic, education, work, property) plus a
 * completion ring, and sends taps to editor screens or an external credit page. onCreate binds the
 * views, decorates the cards and shows a loading state, then loadUserInfo queries the account.
 * onResume queries again, so returning from an editor refreshes the cards. A successful reply is
 * stored in userInformation and drawn by bindUserInfo; a failure swaps in a no-network or error
 * view whose retry button repeats the query. userInformation is the state shared by rendering, the
 * editor intents and openCreditPage.
 */
package com.jalnenor.app.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.canyinghao.caneffect.a_2;
import com.jalnenor.app.entity.UserInformationEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.https.UrlConfig;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.NetworkUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.views.RoundProgressBar;
import com.umeng.socialize.utils.Log;
import com.zhiqianba.app.R;

/**
 * 个人信息页面
 */
public class PersonalInformationActivity extends BaseActivity {

    /**
     * Seventeen text fields filled by ButterKnife.bind in onCreate. bindUserInfo writes into them
     * only when the matching entity field is non-empty; otherwise they keep whatever text they
     * already hold.
     */
    @BindView(R.id.tv_name) TextView mTvName;
    @BindView(R.id.tv_id_card) TextView mTvIdCard;
    @BindView(R.id.tv_profess) TextView mTvProfess;
    @BindView(R.id.tv_marriage) TextView mTvMarriage;
    @BindView(R.id.tv_email) TextView mTvEmail;
    @BindView(R.id.tv_educational) TextView mTvEducational;
    @BindView(R.id.tv_school) TextView mTvSchool;
    @BindView(R.id.tv_work_date) TextView mTvWorkDate;
    @BindView(R.id.tv_company_name) TextView mTvCompanyName;
    @BindView(R.id.tv_company_address) TextView mTvCompanyAddress;
    @BindView(R.id.tv_income) TextView mTvIncome;
    @BindView(R.id.tv_income_shape) TextView mTvIncomeShape;
    @BindView(R.id.tv_social_security) TextView mTvSocialSecurity;
    @BindView(R.id.tv_reserved_funds) TextView mTvReservedFunds;
    @BindView(R.id.tv_credit_card) TextView mTvCreditCard;
    @BindView(R.id.tv_house_property) TextView mTvHouseProperty;
    @BindView(R.id.tv_car_property) TextView mTvCarProperty;

    /**
     * Completion ring, set from the entity's percent string parsed as an integer.
     */
    @BindView(R.id.roundProgressBar) RoundProgressBar mBarRoundProgressBar;

    /**
     * Each section has a filled card and a "_no" empty card, and bindUserInfo makes exactly one of
     * each pair visible. The "_no" cards are also click targets in onViewClicked.
     */
    @BindView(R.id.basic_info) LinearLayout basic_info;
    @BindView(R.id.base_info_no) LinearLayout base_info_no;
    @BindView(R.id.education_info) LinearLayout education_info;
    @BindView(R.id.education_info_no) LinearLayout education_info_no;
    @BindView(R.id.profession_info) LinearLayout profession_info;
    @BindView(R.id.profession_info_no) LinearLayout profession_info_no;
    @BindView(R.id.property_info) LinearLayout property_info;
    @BindView(R.id.property_info_no) LinearLayout property_info_no;
    /**
     * Hidden only when percent is exactly "0"; visible in every other case.
     */
    @BindView(R.id.line_goto_chose) LinearLayout line_goto_chose;

    /**
     * Latest account data from the server. It is null until the first successful load and is kept
     * when a reply carries null. Read by openCreditPage and passed to every editor screen.
     */
    private UserInformationEntity userInformation;

    /**
     * Passed to every showLoading, showNoNetwork and showLoadError call, so all states in the
     * loading_lin container use one style.
     */
    private int loadingStyle = 1;

    /**
     * Uses the same gradient drawable that setupViews gives the title bar, so the status bar and
     * the title bar match.
     */
    @Override protected void setStatusBarBackground() {
        StatusBarUtils.setDrawable(this,getResources().getDrawable(R.drawable.shape_gradient_rect_06a7ef_365bf9));
    }
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        // Must follow setContentView and precede setupViews, because the @BindView fields stay
        // null until bind fills them from the inflated layout.
        ButterKnife.bind(this);
        setupViews();

        // Only onCreate and the retry button show the loading state. A query started from onResume
        // alone refreshes the cards without it.
        showLoading(R.id.loading_lin, loadingStyle);
        loadUserInfo();
    }

    @Override protected void onResume() {
        super.onResume();
        // Re-queries each time the screen returns to the foreground, so edits saved on an editor
        // screen appear on return. On first open this runs right after the query from onCreate.
        loadUserInfo();
    }

    /**
     * Every value in the chain is given in dp and converted with ClickUtils.dp2px against the
     * view's own context before it is passed on, so the card decoration scales with screen
     * density.
     */
    private void applyCardShadow(View view) {
            Context context = view.getContext();
            a_2.a_3.a(view).e(ClickUtils.dp2px(context, 6.0F)).a(Color.parseColor("#15000000")).g(ClickUtils.dp2px(context, 1.0F))
                    .f(ClickUtils.dp2px(context, 5.0F)).d(ClickUtils.dp2px(context, 5.0F)).a((float) ClickUtils.dp2px(context, 4.0F)).c(ClickUtils.dp2px(context, 4.0F))
                    .b(ClickUtils.dp2px(context, 0.0F)).a();
    }

    /**
     * Runs once from onCreate, after binding. All eight section cards, filled and empty, get the
     * same decoration, so switching between them in bindUserInfo keeps a consistent look.
     */
    private void setupViews() {

        setTitleText(getResources().getString(R.string.person_data));
        setTitleTextColor(getResources().getColor(R.color.white));
        setTitleBarBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);
        applyCardShadow(basic_info);
        applyCardShadow(base_info_no);
        applyCardShadow(education_info);
        applyCardShadow(education_info_no);
        applyCardShadow(profession_info);
        applyCardShadow(profession_info_no);
        applyCardShadow(property_info);
        applyCardShadow(property_info_no);
    }

    /**
     * 跳转信用页面
     */
    private void openCreditPage() {
        // Local copies: appending the query string reassigns only these locals, so the shared
        // UrlConfig values stay unchanged between calls.
        String identityUrl= UrlConfig.identityUrl;
        String loanMatchUrl= UrlConfig.loanMatchUrl;
        // Without a token the user is sent to phone login instead of any web page.
        if(!TextUtils.isEmpty(UserManager.getInstance().getToken())){
            // A non-empty accountLabel sends the user to the loan-match page with detailType=2 and
            // the account id; for example, a base of X becomes X?detailType=2&accountId=42.
            // Otherwise the identity page opens with only accountId appended.
            if (userInformation!=null && !TextUtils.isEmpty(userInformation.accountLabel)){

                // A page opens only when the configured URL does not already contain
                // "?accountId="; if it does, the tap does nothing.
                if (loanMatchUrl.contains("?accountId=")==false){
                    loanMatchUrl =loanMatchUrl+"?detailType=2&accountId="+UserManager.getInstance().getAccountId();
                    AppUtils.openUrl(PersonalInformationActivity.this,loanMatchUrl);
                    Log.d("qwer",loanMatchUrl);
                }
            }else{
                if (identityUrl.contains("?accountId=")==false){
                    identityUrl = identityUrl+"?accountId="+UserManager.getInstance().getAccountId();
                    AppUtils.openUrl(PersonalInformationActivity.this,identityUrl);
                }
            }
        }else{
            Intent intent=new Intent(PersonalInformationActivity.this, LoginPhoneActivity.class);
            startActivity(intent);
        }
    }

    @OnClick({R.id.base_info_no, R.id.tv_basic_editor, R.id.education_info_no, R.id.tv_education_editor, R.id.profession_info_no,
            R.id.tv_work_editor, R.id.property_info_no,  R.id.tv_income_editor,R.id.tv_goSelect})
    public void onViewClicked(View view) {
        // Every editor intent carries the entity under "userInformationEntity", so editors start
        // from the current values. Before the first successful load the extra is null.
        Intent intent = new Intent();
        intent.putExtra("userInformationEntity", userInformation);
        // Each editor is reachable from two ids: the section's empty-state card and that section's
        // edit link.
        switch (view.getId()) {
            case R.id.base_info_no:		//个人基本信息填写
            case R.id.tv_basic_editor:
                intent.setClass(PersonalInformationActivity.this, BasicInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.education_info_no:	//个人教育信息填写
            case R.id.tv_education_editor:
                intent.setClass(PersonalInformationActivity.this, EducationInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.profession_info_no:	//职业信息填写
            case R.id.tv_work_editor:
                intent.setClass(PersonalInformationActivity.this, ProfessionInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.property_info_no:		//财产信息填写
            case R.id.tv_income_editor:
                intent.setClass(PersonalInformationActivity.this, PropertyInfoActivity.class);
                startActivity(intent);
                break;
            // This is the only case that does not open an editor; the login check and the choice
            // of URL happen in openCreditPage.
            case R.id.tv_goSelect:		//完成贷款选择
                openCreditPage();
                break;
            default: break;
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // The query is asynchronous. Its results arrive through this callback, which updates this
        // activity's fields and views.
        HttpApi.queryAccountInfo(this, UserManager.getInstance().getAccountId(), new ResponseCallback() {
            // This overload is left empty; error display is handled by the (code, message)
            // overload below.
            @Override public void onError(Context context, String errorCode) {
            }
            @Override public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                // Code "10002" counts as a network problem only when the device also reports no
                // connection. With a connection, or for any other code, the generic error view is
                // shown. Both views use retryListener.
                if(errorCode.equals("10002") && !NetworkUtils.isNetworkAvailable(PersonalInformationActivity.this)){
                    showNoNetwork(R.id.loading_lin, retryListener, loadingStyle);
                }else{
                    showLoadError(R.id.loading_lin, retryListener, loadingStyle);
                }
            }
            @Override public void onSucceed(Context context, Object o) {
                handleUserInfo(context, (UserInformationEntity) o);
            }

            // A null reply leaves the previous entity and the views as they were.
            private void handleUserInfo(Context context, UserInformationEntity infoEntity) {
                if(infoEntity != null){
                    userInformation = infoEntity;
                    bindUserInfo();
                }
            }
            // This is the only place this screen calls hideLoading, ending the loading state begun
            // in onCreate or by a retry.
            @Override
            public void onFinished(Context context) {
                hideLoading();
            }
        });
    }

    /**
     * Requires userInformation to be non-null, which handleUserInfo checks before calling. Each
     * section shows as filled when any one of its fields is non-empty; otherwise its empty card
     * shows.
     */
    private void bindUserInfo(){
        //设置进度
        if (!TextUtils.isEmpty(userInformation.percent)){
            // Integer.valueOf parses the string, so "60" sets progress to 60. A null or empty
            // percent leaves the ring unchanged.
            mBarRoundProgressBar.setProgress(Integer.valueOf(userInformation.percent));
        }
        // A null or empty percent is not equal to "0", so the row stays visible in that case too.
        if ("0".equals(userInformation.percent)){
            line_goto_chose.setVisibility(View.GONE);
        }else {
            line_goto_chose.setVisibility(View.VISIBLE);
        }
        //设置基础信息
        if(TextUtils.isEmpty(userInformation.accountName)&&TextUtils.isEmpty(userInformation.idCode)
                &&TextUtils.isEmpty(userInformation.accountLabel)&&TextUtils.isEmpty(userInformation.ifMarriage)
                &&TextUtils.isEmpty(userInformation.email)){
            basic_info.setVisibility(View.GONE);
            base_info_no.setVisibility(View.VISIBLE);
        }else{
            basic_info.setVisibility(View.VISIBLE);
            base_info_no.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(userInformation.accountName)){
                mTvName.setText(userInformation.accountName);
            }
            if (!TextUtils.isEmpty(userInformation.idCode)){
                mTvIdCard.setText(userInformation.idCode);
            }
            if (!TextUtils.isEmpty(userInformation.accountLabel)){
                mTvProfess.setText(userInformation.accountLabel);
            }
            // Once the card is visible, marriage is always written: "1" shows married, and any
            // other value, including null or empty, shows unmarried.
            if (TextUtils.equals(userInformation.ifMarriage,"1")){
                mTvMarriage.setText(getResources().getString(R.string.txt_married));
            }else{
                mTvMarriage.setText(getResources().getString(R.string.txt_unmarried));
            }
            if (!TextUtils.isEmpty(userInformation.email)){
                mTvEmail.setText(userInformation.email);
            }
        }
        //设置教育信息
        if(TextUtils.isEmpty(userInformation.education)&&TextUtils.isEmpty(userInformation.schoolName)){
            education_info.setVisibility(View.GONE);
            education_info_no.setVisibility(View.VISIBLE);
        }else{
            education_info_no.setVisibility(View.GONE);
            education_info.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userInformation.education)){
                mTvEducational.setText(userInformation.education);
            }
            if (!TextUtils.isEmpty(userInformation.schoolName)){
                mTvSchool.setText(userInformation.schoolName);
            }
        }
        //设置工作信息
        if(TextUtils.isEmpty(userInformation.workAge)&&TextUtils.isEmpty(userInformation.companyName)
                &&TextUtils.isEmpty(userInformation.workAddress)){
            profession_info.setVisibility(View.GONE);
            profession_info_no.setVisibility(View.VISIBLE);
        }else{
            profession_info.setVisibility(View.VISIBLE);
            profession_info_no.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(userInformation.workAge)){
                mTvWorkDate.setText(userInformation.workAge);
            }
            if (!TextUtils.isEmpty(userInformation.companyName)){
                mTvCompanyName.setText(userInformation.companyName);
            }
            if (!TextUtils.isEmpty(userInformation.workAddress)){
                mTvCompanyAddress.setText(userInformation.workAddress);
            }
        }
        //设置财产
        if(TextUtils.isEmpty(userInformation.workIncome)&&TextUtils.isEmpty(userInformation.incomeSituation)
                &&TextUtils.isEmpty(userInformation.isHostSb)&&TextUtils.isEmpty(userInformation.isHostGjj)
                &&TextUtils.isEmpty(userInformation.isCredit)&&TextUtils.isEmpty(userInformation.isHostHouse)
                &&TextUtils.isEmpty(userInformation.isHostCar)){
            property_info.setVisibility(View.GONE);
            property_info_no.setVisibility(View.VISIBLE);
        }else {
            property_info.setVisibility(View.VISIBLE);
            property_info_no.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(userInformation.workIncome)){
                mTvIncome.setText(userInformation.workIncome);
            }
            if (!TextUtils.isEmpty(userInformation.incomeSituation)){
                // Codes outside "1" to "4" match no case and leave the previous text.
                switch (userInformation.incomeSituation){
                    case "1":
                        mTvIncomeShape.setText(getResources().getString(R.string.income_money));
                        break;
                    case "2":
                        mTvIncomeShape.setText(getResources().getString(R.string.income_card));
                        break;
                    case "3":  //父母帮忙
                        mTvIncomeShape.setText(getResources().getString(R.string.income_parent));
                        break;
                    case "4":  //无收入
                        mTvIncomeShape.setText(getResources().getString(R.string.income_no));
                        break;
                }
            }
            // The five flags share one rule: "1" gives the yes text, any other non-empty value
            // gives the no text, and an empty value leaves the view untouched.
            if (!TextUtils.isEmpty(userInformation.isHostSb)){
                if (userInformation.isHostSb.equals("1")){
                    mTvSocialSecurity.setText(getResources().getString(R.string.text_haved_hostsb));
                }else{
                    mTvSocialSecurity.setText(getResources().getString(R.string.text_no_hostsb));
                }
            }
            if (!TextUtils.isEmpty(userInformation.isHostGjj)){
                if (userInformation.isHostGjj.equals("1")){
                    mTvReservedFunds.setText(getResources().getString(R.string.text_haved_hostgjj));
                }else {
                    mTvReservedFunds.setText(getResources().getString(R.string.text_no_hostgjj));
                }
            }
            if (!TextUtils.isEmpty(userInformation.isCredit)){
                if (userInformation.isCredit.equals("1")){
                    mTvCreditCard.setText(getResources().getString(R.string.text_haved_credit));
                }else {
                    mTvCreditCard.setText(getResources().getString(R.string.text_not_credit));
                }
            }
            if (!TextUtils.isEmpty(userInformation.isHostHouse)){
                if (userInformation.isHostHouse.equals("1")){
                    mTvHouseProperty.setText(getResources().getString(R.string.text_fame_hava_hosthouse));
                }else {
                    mTvHouseProperty.setText(getResources().getString(R.string.text_fame_no_hosthouse));
                }
            }
            if (!TextUtils.isEmpty(userInformation.isHostCar)){
                if (userInformation.isHostCar.equals("1")){
                    mTvCarProperty.setText(getResources().getString(R.string.text_fame_hava_car));
                }else {
                    mTvCarProperty.setText(getResources().getString(R.string.text_fame_no_car));
                }
            }
        }
    }

    /**
     * 重试按钮监听器
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only refresh_btn triggers a reload; any other view using this listener falls to
            // default and does nothing. Loading is shown first so it replaces the error view
            // before the new query starts.
            switch (v.getId()){
                case R.id.refresh_btn:
                    showLoading(R.id.loading_lin, loadingStyle);
                    loadUserInfo();
                    break;
                default: break;
            }
        }
    };
}
