/*
 * Shows a form for an instalment bill and saves it through HttpApi.saveBillDetail. The form has a
 * platform name, an amount, a total number of periods, a current period and a monthly repayment
 * day. Periods and days are chosen in three SingleSelectDialogs built on fixed lists (1 to 48
 * periods, days 1 to 28). Their listeners write the 1-based choices directly into billInfo, while
 * submit copies only the name, amount and logo. onCreateView must call initData before
 * bindListeners, because initData creates the dialogs and billInfo that the listeners use. A bill
 * passed under "info" switches the form to update mode; otherwise a new bill with billType 2 is
 * made.
 */
package com.jalnenor.app.activity.bookkeeping.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.commonlibrary.views.toast.ToastUtils;
import com.jalnenor.app.activity.bookkeeping.BookPlatformActivity;
import com.jalnenor.app.dialog.SingleSelectDialog;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.entity.Platform;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.EventMessages;
import com.jalnenor.app.util.StringUtil;
import com.jalnenor.app.widget.LoadingDialogUtil;
import com.jalnenor.app.widget.TextLeftRightView;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StageProFragment extends Fragment implements View.OnClickListener {
    private View rootView;//整个界面的根view
    private TextView rmbText;//人民币标识
    private EditText amountEdit;//输入的金额
    private TextLeftRightView nameItem;//选择或者输入的信息名称
    private TextLeftRightView totalItem;//总期数
    private TextLeftRightView currentItem;//当前期数
    private TextLeftRightView dateItem;//每月还款日
    private List<String> dayOptions;//还款日选择的配置数据
    private List<String> totalOptions;//期数选择的配置数据

    private SingleSelectDialog<String> dayDialog;//对应的单选对话框
    private SingleSelectDialog<String> totalDialog;
    private SingleSelectDialog<String> currentDialog;

    private TextView saveButton;//保存按钮
    private BookProInfo billInfo;//账单详细信息
    private Platform platform;//平台的信息，其实只有名称和logo
    /**
     * Set only when an argument bill exists. It chooses the loading text and success message, and
     * decides whether RESULT_OK is returned.
     */
    private boolean isUpdate;//是否是更新账单状态

    public static StageProFragment newInstance() {
        return new StageProFragment();
    }

    public static StageProFragment newInstance(BookProInfo info) {
        StageProFragment sPFragment = new StageProFragment();
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        sPFragment.setArguments(args);
        return sPFragment;
    }

    private void bindViews() {
        nameItem = (TextLeftRightView) rootView.findViewById(R.id.stage_pro_name);
        totalItem = (TextLeftRightView) rootView.findViewById(R.id.stage_pro_total);
        currentItem = (TextLeftRightView) rootView.findViewById(R.id.stage_pro_current);
        dateItem = (TextLeftRightView) rootView.findViewById(R.id.stage_pro_date);
        amountEdit = (EditText) rootView.findViewById(R.id.stage_pro_amount);
        saveButton = (TextView) rootView.findViewById(R.id.stage_pro_save);
        rmbText = (TextView) rootView.findViewById(R.id.stage_pro_rmb);
    }

    private void initData() {
        // The option lists must exist before the argument bill is read, because its periods and
        // day are displayed by indexing into them.
        initPeriodOptions();
        initDayOptions();//生成每月还款日的选择配置
        Bundle args = getArguments();
        if (args != null && args.containsKey("info")) {
            isUpdate = true;
            billInfo = (BookProInfo) args.getSerializable("info");//传递过来的账单的详细信息
            nameItem.setRightText(billInfo.name);
            amountEdit.setText(billInfo.amount);
            //设置输入的金额的文字的位置
            amountEdit.setSelection(billInfo.amount.length());
            //设置期限等文字
            totalItem.setRightText(totalOptions.get(billInfo.totalPeriods - 1));
            currentItem.setRightText(totalOptions.get(billInfo.currentPeriods - 1));
            dateItem.setRightText(dayOptions.get(billInfo.repayDay - 1));
            //设置平台信息
            platform = new Platform();
            platform.name = billInfo.name;
            platform.image = billInfo.logo;
        } else {
            billInfo = new BookProInfo();
            billInfo.billType = 2;//当前类型为分期
        }
    }

    //期数选项
    private void initPeriodOptions() {
        totalOptions = new ArrayList<>();
        for (int i = 1; i <= 48; i++) {
            String option = StringUtil.format(i, "期");
            totalOptions.add(option);
        }
        //期数选择
        totalDialog = new SingleSelectDialog<>(getActivity());
        totalDialog.setOptions(totalOptions);
        currentDialog = new SingleSelectDialog<>(getActivity());
        currentDialog.setOptions(totalOptions);
    }

    private void initDayOptions() {
        //每月还款选择
        dayOptions = new ArrayList<>();
        for (int i = 1; i <= 28; i++) {
            String option = StringUtil.format("每月", i, "日");
            dayOptions.add(option);
        }
        // Days stop at 28, so every choice exists in every month.
        dayDialog = new SingleSelectDialog<>(getActivity());
        dayDialog.setOptions(dayOptions);
    }

    //绑定事件
    private void bindListeners() {
        nameItem.setOnClickListener(this);
        totalItem.setOnClickListener(this);
        currentItem.setOnClickListener(this);
        dateItem.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        rmbText.setOnClickListener(this);

        //总期数选择
        totalDialog.setOnSingleSelectListener(new SingleSelectDialog.OnSingleSelectListener() {
            @Override
            public void onSelected(Object item, int position) {
                // Rejects a total smaller than the current period already chosen. For example,
                // with current 10, picking position 7 (8 periods) shows the toast and keeps the
                // old total and its text.
                if (billInfo.currentPeriods > position + 1) {//当前期数不能超过总期数
                    ToastUtils.showToast(R.string.add_pro_current_total_toast);
                    return;
                }
                billInfo.totalPeriods = position + 1;
                totalItem.setRightText(item.toString());
            }
        });

        //当前期数选择
        currentDialog.setOnSingleSelectListener(new SingleSelectDialog.OnSingleSelectListener() {
            @Override
            public void onSelected(Object item, int position) {
                // Turns the 0-based position into a period number before comparing it with the
                // total.
                position = position + 1;
                if (position > billInfo.totalPeriods) {//当前期数不能超过总期数
                    ToastUtils.showToast(R.string.add_pro_current_total_toast);
                    return;
                } else {
                    billInfo.currentPeriods = position;
                }
                currentItem.setRightText(item.toString());
            }
        });

        //每月选择
        dayDialog.setOnSingleSelectListener(new SingleSelectDialog.OnSingleSelectListener() {
            @Override
            public void onSelected(Object item, int position) {
                // Position 0 maps to day 1, matching the order of dayOptions.
                billInfo.repayDay = position + 1;
                dateItem.setRightText(item.toString());
            }
        });
    }

    /**
     * Checks name, amount, total, current and day for empty text, in that order, and stops at the
     * first gap. The periods and day themselves were already stored in billInfo by the dialog
     * listeners.
     */
    private void submit() {
        final String name = nameItem.getRightText();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.add_pro_name_toast);
            return;
        }

        final String amount = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showToast(R.string.add_pro_amount_toast);
            return;
        }

        String total = totalItem.getRightText();
        if (TextUtils.isEmpty(total)) {
            ToastUtils.showToast(R.string.add_pro_total_toast);
            return;
        }

        String current = currentItem.getRightText();
        if (TextUtils.isEmpty(current)) {
            ToastUtils.showToast(R.string.add_pro_current_toast);
            return;
        }

        String date = dateItem.getRightText();
        if (TextUtils.isEmpty(date)) {
            ToastUtils.showToast(R.string.add_pro_date_toast);
            return;
        }

        // The logo comes from the platform chosen in the picker or copied from the argument bill
        // in initData.
        billInfo.logo = platform.image;
        billInfo.name = name;
        billInfo.amount = amount;
        if (isUpdate) {
            LoadingDialogUtil.showLoading(getActivity(), getResources().getString(R.string.ing_update));
        } else {
            LoadingDialogUtil.showLoading(getActivity(), getResources().getString(R.string.ing_submit));
        }
        HttpApi.saveBillDetail(getContext(), billInfo, new ResponseCallback() {
            @Override
            public void onSucceed(Context context, Object data) {
                onSaved(context, (String) data);
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.showToast(error);
                LoadingDialogUtil.dismissLoading();
            }

            @Override
            public void onFinished(Context context) {
                LoadingDialogUtil.dismissLoading();
            }

            // Shows the message for the current mode and returns RESULT_OK only for updates. It
            // then posts the BillMain event, closes the loading dialog and finishes the activity
            // if the fragment is still attached.
            public void onSaved(Context context, String msg) {
                Activity activity = getActivity();
                if (isUpdate) {
                    ToastUtils.showToast(R.string.add_pro_update_success);
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                    }
                } else {
                    ToastUtils.showToast(R.string.add_pro_success);
                }
                EventBus.getDefault().post(new EventMessages.MessageEvent("BillMain"));
                LoadingDialogUtil.dismissLoading();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    private void openPlatformPicker() {
        Intent intent = new Intent(getContext(), BookPlatformActivity.class);
        // Request code 2 is the value onActivityResult accepts.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // The picked platform replaces the old one, and its name becomes the text that submit
            // reads as the bill name.
            platform = (Platform) data.getSerializableExtra("result");
            nameItem.setRightText(platform.name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stage_pro_name://账单平台名称
                openPlatformPicker();
                break;
            case R.id.stage_pro_total://总期数选择
                totalDialog.show();
                break;
            case R.id.stage_pro_current://当前期数选择
                currentDialog.show();
                break;
            case R.id.stage_pro_date://每月还款日
                dayDialog.show();
                break;
            case R.id.stage_pro_save://保存
                submit();
                break;
            case R.id.stage_pro_rmb://金额前面的人民币的符号
                int length = amountEdit.getText().toString().trim().length();
                amountEdit.setSelection(length);
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews must come first, since initData and bindListeners use the views it finds.
        rootView = inflater.inflate(R.layout.stage_pro, container, false);
        bindViews();
        initData();
        bindListeners();
        return rootView;
    }
}
