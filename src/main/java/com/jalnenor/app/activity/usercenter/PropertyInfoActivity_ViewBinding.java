/*
 * Binds the fields and click handlers of PropertyInfoActivity to the views in a given view tree.
 * The constructor looks up each required view by id and casts it into the matching field. Clicks
 * on the income label, the ten radio buttons and right_tv are routed to onViewClicked through
 * debouncing listeners. The class keeps its own reference to each clickable view so that unbind
 * can detach the listeners later. unbind may run only once, and afterwards the activity's view
 * fields are null.
 */
package com.jalnenor.app.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhiqianba.app.R;

public class PropertyInfoActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind, where null marks the bindings as already released.
     */
    private PropertyInfoActivity target;

    /**
     * Kept only so that unbind can remove the listener from this view; the other view fields below
     * serve the same purpose for their ids.
     */
    private View viewIncomeShape;

    private View viewSocialInsuranceTrue;

    private View viewSocialInsuranceFalse;

    private View viewLocalCpfTrue;

    private View viewLocalCpfFalse;

    private View viewCreditCardTrue;

    private View viewCreditCardFalse;

    private View viewHouseTrue;

    private View viewHouseFalse;

    private View viewCarTrue;

    private View viewCarFalse;

    private View viewRightTv;

    /**
     * Runs on the UI thread. If an id is missing or a view has the wrong type, the Utils lookup
     * throws, and the quoted description names the field or method involved.
     */
    @UiThread
    public PropertyInfoActivity_ViewBinding(final PropertyInfoActivity target, final View source) {
        this.target = target;

        View view;
        // The income field has no click handler, so it needs only a typed lookup and no view
        // reference is kept for it.
        target.mEtIncome = Utils.findRequiredViewAsType(source, R.id.et_income, "field 'mEtIncome'", EditText.class);
        // Each view that is both a field and a click source is looked up once, cast into its
        // field, and then given a listener.
        view = Utils.findRequiredView(source, R.id.tv_income_shape, "field 'mTvIncomeShape' and method 'onViewClicked'");
        target.mTvIncomeShape = Utils.castView(view, R.id.tv_income_shape, "field 'mTvIncomeShape'", TextView.class);
        viewIncomeShape = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap does not call
        // onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.social_insurance_true, "field 'mSocialInsuranceTrue' and method 'onViewClicked'");
        target.mSocialInsuranceTrue = Utils.castView(view, R.id.social_insurance_true, "field 'mSocialInsuranceTrue'", RadioButton.class);
        viewSocialInsuranceTrue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.social_insurance_false, "field 'mSocialInsuranceFalse' and method 'onViewClicked'");
        target.mSocialInsuranceFalse = Utils.castView(view, R.id.social_insurance_false, "field 'mSocialInsuranceFalse'", RadioButton.class);
        viewSocialInsuranceFalse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.local_cpf_true, "field 'mLocalCpfTrue' and method 'onViewClicked'");
        target.mLocalCpfTrue = Utils.castView(view, R.id.local_cpf_true, "field 'mLocalCpfTrue'", RadioButton.class);
        viewLocalCpfTrue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.local_cpf_false, "field 'mLocalCpfFalse' and method 'onViewClicked'");
        target.mLocalCpfFalse = Utils.castView(view, R.id.local_cpf_false, "field 'mLocalCpfFalse'", RadioButton.class);
        viewLocalCpfFalse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_card_true, "field 'mCreditCardTrue' and method 'onViewClicked'");
        target.mCreditCardTrue = Utils.castView(view, R.id.credit_card_true, "field 'mCreditCardTrue'", RadioButton.class);
        viewCreditCardTrue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_card_false, "field 'mCreditCardFalse' and method 'onViewClicked'");
        target.mCreditCardFalse = Utils.castView(view, R.id.credit_card_false, "field 'mCreditCardFalse'", RadioButton.class);
        viewCreditCardFalse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.house_true, "field 'mHouseTrue' and method 'onViewClicked'");
        target.mHouseTrue = Utils.castView(view, R.id.house_true, "field 'mHouseTrue'", RadioButton.class);
        viewHouseTrue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.house_false, "field 'mHouseFalse' and method 'onViewClicked'");
        target.mHouseFalse = Utils.castView(view, R.id.house_false, "field 'mHouseFalse'", RadioButton.class);
        viewHouseFalse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_true, "field 'mCarTrue' and method 'onViewClicked'");
        target.mCarTrue = Utils.castView(view, R.id.car_true, "field 'mCarTrue'", RadioButton.class);
        viewCarTrue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.car_false, "field 'mCarFalse' and method 'onViewClicked'");
        target.mCarFalse = Utils.castView(view, R.id.car_false, "field 'mCarFalse'", RadioButton.class);
        viewCarFalse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // right_tv has no field in the activity, so it is only looked up and wired for clicks.
        view = Utils.findRequiredView(source, R.id.right_tv, "method 'onViewClicked'");
        viewRightTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PropertyInfoActivity target = this.target;
        // A second call to unbind throws instead of clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null first, so any later call fails the check above.
        this.target = null;

        // Drops the activity's view references so the views can no longer be reached through the
        // activity after unbinding.
        target.mEtIncome = null;
        target.mTvIncomeShape = null;
        target.mSocialInsuranceTrue = null;
        target.mSocialInsuranceFalse = null;
        target.mLocalCpfTrue = null;
        target.mLocalCpfFalse = null;
        target.mCreditCardTrue = null;
        target.mCreditCardFalse = null;
        target.mHouseTrue = null;
        target.mHouseFalse = null;
        target.mCarTrue = null;
        target.mCarFalse = null;

        // Each listener holds the activity, so removing the listeners stops clicks from reaching
        // onViewClicked after unbind.
        viewIncomeShape.setOnClickListener(null);
        viewIncomeShape = null;
        viewSocialInsuranceTrue.setOnClickListener(null);
        viewSocialInsuranceTrue = null;
        viewSocialInsuranceFalse.setOnClickListener(null);
        viewSocialInsuranceFalse = null;
        viewLocalCpfTrue.setOnClickListener(null);
        viewLocalCpfTrue = null;
        viewLocalCpfFalse.setOnClickListener(null);
        viewLocalCpfFalse = null;
        viewCreditCardTrue.setOnClickListener(null);
        viewCreditCardTrue = null;
        viewCreditCardFalse.setOnClickListener(null);
        viewCreditCardFalse = null;
        viewHouseTrue.setOnClickListener(null);
        viewHouseTrue = null;
        viewHouseFalse.setOnClickListener(null);
        viewHouseFalse = null;
        viewCarTrue.setOnClickListener(null);
        viewCarTrue = null;
        viewCarFalse.setOnClickListener(null);
        viewCarFalse = null;
        viewRightTv.setOnClickListener(null);
        viewRightTv = null;
    }
}
