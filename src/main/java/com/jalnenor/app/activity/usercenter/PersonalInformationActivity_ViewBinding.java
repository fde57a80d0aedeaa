/*
 * Connects PersonalInformationActivity's annotated fields and its click handler to the inflated
 * layout. The constructor looks up each bound id in source and assigns the view to the activity's
 * field. It also gives nine views a debounced listener that forwards to onViewClicked. The views
 * holding listeners are kept in fields here so that unbind can detach them; unbind then nulls
 * every activity field and may run only once.
 */
package com.jalnenor.app.activity.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnenor.app.views.RoundProgressBar;
import com.zhiqianba.app.R;

public class PersonalInformationActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets this to null, and a null here is how a second
   * unbind is detected.
   */
  private PersonalInformationActivity target;

  /**
   * Each view* field holds a view with a click listener, kept so unbind can remove that listener.
   * Four of these views are also stored in activity fields; the four editor links and go-select
   * are held only here.
   */
  private View viewBaseInfoNo;

  private View viewEducationInfoNo;

  private View viewProfessionInfoNo;

  private View viewPropertyInfoNo;

  private View viewBasicEditor;

  private View viewEducationEditor;

  private View viewWorkEditor;

  private View viewIncomeEditor;

  private View viewGoSelect;

  /**
   * Must run after the layout is inflated into source, because every lookup is required. An id
   * missing from the layout, or a view of another class, makes the lookup throw, and the quoted
   * description names the field or method in the message.
   */
  @UiThread public PersonalInformationActivity_ViewBinding(final PersonalInformationActivity target,
      View source) {
    this.target = target;

    View view;
    // Plain fields use one call that finds and casts in a single step.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'mTvIdCard'", TextView.class);
    target.mTvProfess = Utils.findRequiredViewAsType(source, R.id.tv_profess, "field 'mTvProfess'", TextView.class);
    target.mTvMarriage = Utils.findRequiredViewAsType(source, R.id.tv_marriage, "field 'mTvMarriage'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mTvEducational = Utils.findRequiredViewAsType(source, R.id.tv_educational, "field 'mTvEducational'", TextView.class);
    target.mTvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'mTvSchool'", TextView.class);
    target.mTvWorkDate = Utils.findRequiredViewAsType(source, R.id.tv_work_date, "field 'mTvWorkDate'", TextView.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mTvCompanyAddress = Utils.findRequiredViewAsType(source, R.id.tv_company_address, "field 'mTvCompanyAddress'", TextView.class);
    target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mTvIncome'", TextView.class);
    target.mTvIncomeShape = Utils.findRequiredViewAsType(source, R.id.tv_income_shape, "field 'mTvIncomeShape'", TextView.class);
    target.mTvSocialSecurity = Utils.findRequiredViewAsType(source, R.id.tv_social_security, "field 'mTvSocialSecurity'", TextView.class);
    target.mTvReservedFunds = Utils.findRequiredViewAsType(source, R.id.tv_reserved_funds, "field 'mTvReservedFunds'", TextView.class);
    target.mTvCreditCard = Utils.findRequiredViewAsType(source, R.id.tv_credit_card, "field 'mTvCreditCard'", TextView.class);
    target.mTvHouseProperty = Utils.findRequiredViewAsType(source, R.id.tv_house_property, "field 'mTvHouseProperty'", TextView.class);
    target.mTvCarProperty = Utils.findRequiredViewAsType(source, R.id.tv_car_property, "field 'mTvCarProperty'", TextView.class);
    target.mBarRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.roundProgressBar, "field 'mBarRoundProgressBar'", RoundProgressBar.class);
    target.basic_info = Utils.findRequiredViewAsType(source, R.id.basic_info, "field 'basic_info'", LinearLayout.class);
    // A view that is both a field and a click target is found once and then cast for the field, so
    // the listener and the field refer to the same View object.
    view = Utils.findRequiredView(source, R.id.base_info_no, "field 'base_info_no' and method 'onViewClicked'");
    target.base_info_no = Utils.castView(view, R.id.base_info_no, "field 'base_info_no'", LinearLayout.class);
    viewBaseInfoNo = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a double tap starts only one screen. The view itself is passed on, which lets
    // onViewClicked switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.education_info = Utils.findRequiredViewAsType(source, R.id.education_info, "field 'education_info'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.education_info_no, "field 'education_info_no' and method 'onViewClicked'");
    target.education_info_no = Utils.castView(view, R.id.education_info_no, "field 'education_info_no'", LinearLayout.class);
    viewEducationInfoNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.profession_info = Utils.findRequiredViewAsType(source, R.id.profession_info, "field 'profession_info'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.profession_info_no, "field 'profession_info_no' and method 'onViewClicked'");
    target.profession_info_no = Utils.castView(view, R.id.profession_info_no, "field 'profession_info_no'", LinearLayout.class);
    viewProfessionInfoNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.property_info = Utils.findRequiredViewAsType(source, R.id.property_info, "field 'property_info'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.property_info_no, "field 'property_info_no' and method 'onViewClicked'");
    target.property_info_no = Utils.castView(view, R.id.property_info_no, "field 'property_info_no'", LinearLayout.class);
    viewPropertyInfoNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.line_goto_chose = Utils.findRequiredViewAsType(source, R.id.line_goto_chose, "field 'line_goto_chose'", LinearLayout.class);
    // These ids have no field in the activity; they are looked up only to attach the shared
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_basic_editor, "method 'onViewClicked'");
    viewBasicEditor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_education_editor, "method 'onViewClicked'");
    viewEducationEditor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work_editor, "method 'onViewClicked'");
    viewWorkEditor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_income_editor, "method 'onViewClicked'");
    viewIncomeEditor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Taps on tv_goSelect reach openCreditPage through the same onViewClicked switch.
    view = Utils.findRequiredView(source, R.id.tv_goSelect, "method 'onViewClicked'");
    viewGoSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclass overrides must call this method. It throws IllegalStateException when the bindings
   * are already cleared.
   */
  @CallSuper @Override public void unbind() {
    PersonalInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the object is marked unbound even while the rest of the
    // method runs.
    this.target = null;

    // After this the activity's view fields are null, and any code that reads them afterwards gets
    // null.
    target.mTvName = null;
    target.mTvIdCard = null;
    target.mTvProfess = null;
    target.mTvMarriage = null;
    target.mTvEmail = null;
    target.mTvEducational = null;
    target.mTvSchool = null;
    target.mTvWorkDate = null;
    target.mTvCompanyName = null;
    target.mTvCompanyAddress = null;
    target.mTvIncome = null;
    target.mTvIncomeShape = null;
    target.mTvSocialSecurity = null;
    target.mTvReservedFunds = null;
    target.mTvCreditCard = null;
    target.mTvHouseProperty = null;
    target.mTvCarProperty = null;
    target.mBarRoundProgressBar = null;
    target.basic_info = null;
    target.base_info_no = null;
    target.education_info = null;
    target.education_info_no = null;
    target.profession_info = null;
    target.profession_info_no = null;
    target.property_info = null;
    target.property_info_no = null;
    target.line_goto_chose = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, from views
    // that might outlive it; each view field is then cleared as well.
    viewBaseInfoNo.setOnClickListener(null);
    viewBaseInfoNo = null;
    viewEducationInfoNo.setOnClickListener(null);
    viewEducationInfoNo = null;
    viewProfessionInfoNo.setOnClickListener(null);
    viewProfessionInfoNo = null;
    viewPropertyInfoNo.setOnClickListener(null);
    viewPropertyInfoNo = null;
    viewBasicEditor.setOnClickListener(null);
    viewBasicEditor = null;
    viewEducationEditor.setOnClickListener(null);
    viewEducationEditor = null;
    viewWorkEditor.setOnClickListener(null);
    viewWorkEditor = null;
    viewIncomeEditor.setOnClickListener(null);
    viewIncomeEditor = null;
    viewGoSelect.setOnClickListener(null);
    viewGoSelect = null;
  }
}
