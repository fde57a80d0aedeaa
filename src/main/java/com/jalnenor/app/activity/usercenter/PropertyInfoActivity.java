/*
 * Edits a user's income and asset profile: a typed income, one of four income forms picked from a
 * popup, and five yes/no radio pairs. onCreate binds the views and calls initData. initData
 * pre-fills the form from a UserInformationEntity extra and then sets the five radio code fields
 * from the buttons' checked state. Later radio clicks keep those code fields current. The save
 * text in the title bar calls submitInfo, which maps the shown income form back to a code, posts
 * every value through HttpApi.editAccountInfo, and closes the screen on success.
 */
package com.jalnenor.app.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.entity.UserInformationEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.widget.CustomPopWindow;
import com.zhiqianba.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PropertyInfoActivity extends BaseActivity {

    /**
     * Codes sent to the server. incomeSituation holds "1" to "4" for the four income forms. Each
     * other field holds "1" when its yes button was chosen and "2" otherwise. They are set in
     * initData and onViewClicked, and submitInfo sends them as they stand without reading the
     * radio buttons again.
     */
    private String incomeSituation, socialInsuranceValue, localCpfValue, creditCardValue, houseValue, carValue;
    @BindView(R.id.et_income)
    EditText mEtIncome;
    @BindView(R.id.tv_income_shape)
    TextView mTvIncomeShape;
    @BindView(R.id.social_insurance_true)
    RadioButton mSocialInsuranceTrue;
    @BindView(R.id.social_insurance_false)
    RadioButton mSocialInsuranceFalse;
    @BindView(R.id.local_cpf_true)
    RadioButton mLocalCpfTrue;
    @BindView(R.id.local_cpf_false)
    RadioButton mLocalCpfFalse;
    @BindView(R.id.credit_card_true)
    RadioButton mCreditCardTrue;
    @BindView(R.id.credit_card_false)
    RadioButton mCreditCardFalse;
    @BindView(R.id.house_true)
    RadioButton mHouseTrue;
    @BindView(R.id.house_false)
    RadioButton mHouseFalse;
    @BindView(R.id.car_true)
    RadioButton mCarTrue;
    @BindView(R.id.car_false)
    RadioButton mCarFalse;
    /**
     * Holds the income-form popup most recently shown, so that picking an option in it can dismiss
     * it. It stays null until showIncomePopup first runs.
     */
    private CustomPopWindow popupWindow;

    /**
     * 设置收入形态点击事件
     *
     * @param popView 收入形态View
     */
    private void setIncomeClickListeners(View popView) {
        // One listener is shared by all four options and tells them apart by view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Stays empty for any id not listed below, and the empty check further down then
                // leaves the shown text unchanged.
                String incomeForm = "";
                switch (v.getId()) {
                    case R.id.tv_money:
                        incomeForm = getResources().getString(R.string.income_money);
                        break;
                    case R.id.tv_card:
                        incomeForm = getResources().getString(R.string.income_card);
                        break;
                    case R.id.tv_parent:
                        incomeForm = getResources().getString(R.string.income_parent);
                        break;
                    case R.id.tv_no:
                        incomeForm = getResources().getString(R.string.income_no);
                        break;
                }
                if (!TextUtils.isEmpty(incomeForm)) {
                    mTvIncomeShape.setText(incomeForm);
                }
            }
        };
        popView.findViewById(R.id.tv_money).setOnClickListener(clickListener);
        popView.findViewById(R.id.tv_card).setOnClickListener(clickListener);
        popView.findViewById(R.id.tv_parent).setOnClickListener(clickListener);
        popView.findViewById(R.id.tv_no).setOnClickListener(clickListener);
    }

    /**
     * Copies stored profile values into the form, skipping empty ones so the layout's default
     * state remains. For example, isHostSb "1" checks the social insurance yes button, while any
     * other non-empty value, such as "2" or "0", checks the no button.
     */
    private void fillForm(UserInformationEntity userInformationEntity) {
        String workIncome = userInformationEntity.workIncome;
        if (!TextUtils.isEmpty(workIncome)) {
            mEtIncome.setText(workIncome);
        }

        // Maps the stored code to display text: "1" to income_money, "2" to income_card, "3" to
        // income_parent and "4" to income_no; any other code leaves the text as it is. This local
        // shadows the field of the same name and does not set it.
        String incomeSituation = userInformationEntity.incomeSituation;
        if (!TextUtils.isEmpty(incomeSituation)) {
            switch (incomeSituation) {
                case "1":
                    mTvIncomeShape.setText(getResources().getString(R.string.income_money));
                    break;
                case "2":
                    mTvIncomeShape.setText(getResources().getString(R.string.income_card));
                    break;
                case "3":
                    mTvIncomeShape.setText(getResources().getString(R.string.income_parent));
                    break;
                case "4":
                    mTvIncomeShape.setText(getResources().getString(R.string.income_no));
                    break;
            }
        }

        String isHostSb = userInformationEntity.isHostSb;
        if (!TextUtils.isEmpty(isHostSb)) {
            if (isHostSb.equals("1")) {
                mSocialInsuranceTrue.setChecked(true);
            } else {
                mSocialInsuranceFalse.setChecked(true);
            }
        }


        String isHostGjj = userInformationEntity.isHostGjj;
        if (!TextUtils.isEmpty(isHostGjj)) {
            if (isHostGjj.equals("1")) {
                mLocalCpfTrue.setChecked(true);
            } else {
                mLocalCpfFalse.setChecked(true);
            }
        }


        String isCredit = userInformationEntity.isCredit;
        if (!TextUtils.isEmpty(isCredit)) {
            if (isCredit.equals("1")) {
                mCreditCardTrue.setChecked(true);
            } else {
                mCreditCardFalse.setChecked(true);
            }
        }


        String isHostHouse = userInformationEntity.isHostHouse;
        if (!TextUtils.isEmpty(isHostHouse)) {
            if (isHostHouse.equals("1")) {
                mHouseTrue.setChecked(true);
            } else {
                mHouseFalse.setChecked(true);
            }
        }

        String isHostCar = userInformationEntity.isHostCar;
        if (!TextUtils.isEmpty(isHostCar)) {
            if (isHostCar.equals("1")) {
                mCarTrue.setChecked(true);
            } else {
                mCarFalse.setChecked(true);
            }
        }
    }

    /**
     * Sets up the title bar, pre-fills the form from the intent extra, and then derives the five
     * radio codes. The derivation must come after fillForm, because it reads the checked state
     * that fillForm may have just set.
     */
    private void initData() {
        setTitleText(getResources().getString(R.string.property_info));
        setTitleTextColor(getResources().getColor(R.color.white));
        setRightText(getResources().getString(R.string.save));
        setTitleBarBackground(R.drawable.shape_gradient_rect_06a7ef_365bf9);

        Intent intent = getIntent();
        if (intent.hasExtra("userInformationEntity")) {
            UserInformationEntity userInformationEntity = (UserInformationEntity) intent.getSerializableExtra("userInformationEntity");
            if (userInformationEntity != null) {
                fillForm(userInformationEntity);
                // Places the cursor after the pre-filled income text so that typing continues from
                // its end.
                mEtIncome.setSelection(mEtIncome.getText().toString().trim().length());
            }
        }

        ViewUtils.setHint(this, R.string.input_income, mEtIncome);
        ViewUtils.setHint(this, R.string.select_income, mTvIncomeShape);
        //社保
        socialInsuranceValue = mSocialInsuranceTrue.isChecked() ? "1" : "2";
        // As with the social insurance code above, any yes button that is not checked yields "2".
        // This includes a pair where neither button is checked, so a pair the user never touched
        // is sent as "2".
        localCpfValue = mLocalCpfTrue.isChecked() ? "1" : "2";
        creditCardValue = mCreditCardTrue.isChecked() ? "1" : "2";
        houseValue = mHouseTrue.isChecked() ? "1" : "2";
        carValue = mCarTrue.isChecked() ? "1" : "2";
    }

    /**
     * 显示收入形态选择PopupWindow
     */
    private void showIncomePopup() {
        // A new popup view is inflated on every tap, and its option listeners are attached before
        // the window is built and shown.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_property_shape, null);
        setIncomeClickListeners(view);
        popupWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .enableBackgroundDark(true)
                .create();
        popupWindow.show(PropertyInfoActivity.this);
    }

    /**
     * Reverses the mapping in fillForm by comparing the shown text with each income string
     * resource and storing the matching code in the incomeSituation field. If the text is empty or
     * matches none of the four strings, the field keeps whatever it held before, which is null if
     * it was never set.
     */
    private String getIncomeSituation() {
        String incomeStr = mTvIncomeShape.getText().toString().trim();
        if (!TextUtils.isEmpty(incomeStr)) {
            if (TextUtils.equals(incomeStr, getResources().getString(R.string.income_money))) {
                incomeSituation = "1";
            }
            if (TextUtils.equals(incomeStr, getResources().getString(R.string.income_card))) {
                incomeSituation = "2";
            }
            if (TextUtils.equals(incomeStr, getResources().getString(R.string.income_parent))) {
                incomeSituation = "3";
            }
            if (TextUtils.equals(incomeStr, getResources().getString(R.string.income_no))) {
                incomeSituation = "4";
            }
        }
        return incomeSituation;
    }

    /**
     * Builds the request map from the current form and the code fields; it is called only from the
     * save click.
     */
    private void submitInfo() {
        // Called for its side effect on the incomeSituation field, which the map below reads; the
        // return value is not used.
        getIncomeSituation();
        // Income is sent trimmed and may be an empty string.
        String work_income = mEtIncome.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("accountId", UserManager.getInstance().getAccountId());
        map.put("workIncome", work_income);
        map.put("incomeSituation", incomeSituation);
        map.put("isHostSb", socialInsuranceValue);
        map.put("isHostGjj", localCpfValue);
        map.put("isCredit", creditCardValue);
        map.put("isHostHouse", houseValue);
        map.put("isHostCar", carValue);

        // On success a toast is shown and the screen closes. On error the message is shown and the
        // screen stays open, so the user can save again.
        HttpApi.editAccountInfo(this, map, new ResponseCallback() {
            public void handleSuccess(Context context, JSONObject jsonObject) {
                ToastUtils.show(getResources().getString(R.string.save_success));
                finish();
            }

            @Override
            public void onSucceed(Context context, Object object) {
                // Casts the success payload to JSONObject; handleSuccess does not read its
                // contents.
                handleSuccess(context, (JSONObject) object);
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.show(error);
            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Uses the same gradient drawable as the title bar, so the status bar and title bar look
        // continuous.
        StatusBarUtils.setStatusBarBackground(this, getResources().getDrawable(R.drawable.shape_gradient_rect_06a7ef_365bf9));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_info);
        // Binding must come before initData, which reads and writes the bound views.
        ButterKnife.bind(this);
        initData();
    }

    @OnClick({R.id.right_tv, R.id.tv_income_shape, R.id.social_insurance_true, R.id.social_insurance_false,
            R.id.local_cpf_true, R.id.local_cpf_false, R.id.credit_card_true, R.id.credit_card_false,
            R.id.house_true, R.id.house_false, R.id.car_true, R.id.car_false})
    public void onViewClicked(View view) {
        // Each radio click records its pair's code at once, which is why submitInfo can send the
        // code fields without checking the buttons again.
        switch (view.getId()) {
            case R.id.tv_income_shape://收入形态
                showIncomePopup();
                break;
            case R.id.social_insurance_true://社保
                socialInsuranceValue = "1";
                break;
            case R.id.social_insurance_false:
                socialInsuranceValue = "2";
                break;
            case R.id.local_cpf_true://公积金
                localCpfValue = "1";
                break;
            case R.id.local_cpf_false:
                localCpfValue = "2";
                break;
            case R.id.credit_card_true://信用卡
                creditCardValue = "1";
                break;
            case R.id.credit_card_false:
                creditCardValue = "2";
                break;
            case R.id.house_true://房产
                houseValue = "1";
                break;
            case R.id.house_false:
                houseValue = "2";
                break;
            case R.id.car_true://车产
                carValue = "1";
                break;
            case R.id.car_false:
                carValue = "2";
                break;
            // right_tv is the title-bar text that initData sets to the save string.
            case R.id.right_tv://保存
                submitInfo();
                break;
        }
    }
}
