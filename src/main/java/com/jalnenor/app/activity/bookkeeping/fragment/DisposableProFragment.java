/*
 * Shows a form for a one-off bill and saves it through HttpApi.saveBillDetail. The form has a
 * platform name picked in BookPlatformActivity, a typed amount and a date picked in a
 * DateSelectDialog. onCreateView must call bindViews, initData and bindListeners in that order,
 * because initData fills the bound views and creates the dialog that bindListeners hooks. A
 * BookProInfo passed as argument prefills the form; without one a new bill with billType 1 is
 * made. Whether the save counts as an update depends only on the bill's billBaseId, and a
 * successful save posts a "BillMain" event on the default EventBus and finishes the host activity.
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
import com.jalnenor.app.dialog.DateSelectDialog;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.entity.Platform;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.DateUtils;
import com.jalnenor.app.util.EventMessages;
import com.jalnenor.app.widget.LoadingDialogUtil;
import com.jalnenor.app.widget.TextLeftRightView;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class DisposableProFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView rmbText;//人民币标识
    private EditText amountEdit;//金额
    private TextLeftRightView nameItem;//名称
    private TextLeftRightView dateItem;//日期
    private TextView saveButton;//保存
    private DateSelectDialog dateDialog;
    /**
     * Created or read in initData and filled by submit; this object is what the save request
     * sends.
     */
    private BookProInfo billInfo;//账单信息
    /**
     * Set either from the argument bill in initData or from the picker result in onActivityResult;
     * submit reads its image as the bill logo.
     */
    private Platform platform;//平台信息

    public static DisposableProFragment newInstance() {
        return new DisposableProFragment();
    }

    /**
     * Stores the bill under the key "info", the same key initData checks to prefill the form.
     */
    public static DisposableProFragment newInstance(BookProInfo info) {
        DisposableProFragment proFragment = new DisposableProFragment();
        Bundle args = new Bundle();
        args.putSerializable("info", info);
        proFragment.setArguments(args);
        return proFragment;
    }

    private void bindViews() {
        amountEdit = (EditText) rootView.findViewById(R.id.disposable_pro_amount);
        nameItem = (TextLeftRightView) rootView.findViewById(R.id.disposable_pro_name);
        dateItem = (TextLeftRightView) rootView.findViewById(R.id.disposable_pro_date);
        saveButton = (TextView) rootView.findViewById(R.id.disposable_pro_save);
        rmbText = (TextView) rootView.findViewById(R.id.disposable_pro_rmb);
    }

    private void initData() {
        // Builds the dialog once, so if the view is recreated the same dialog and its listener are
        // reused.
        if (dateDialog == null) {
            dateDialog = new DateSelectDialog(getActivity());
        }
        Bundle args = getArguments();
        if (args != null && args.containsKey("info")) {//是否是修改账单信息
            billInfo = (BookProInfo) args.getSerializable("info");
            nameItem.setRightText(billInfo.name);
            amountEdit.setText(billInfo.amount);
            // Places the cursor after the prefilled amount; for example, an amount of "1200" gives
            // selection 4.
            amountEdit.setSelection(billInfo.amount.length());
            dateItem.setRightText(billInfo.date);
            //修改就是将原来的信息带过来
            platform = new Platform();
            platform.name = billInfo.name;
            platform.image = billInfo.logo;
        } else if (billInfo == null) {//添加账单
            billInfo = new BookProInfo();
            billInfo.billType = 1;//当前是一次性账单
        }
    }

    private void bindListeners() {
        nameItem.setOnClickListener(this);
        dateItem.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        rmbText.setOnClickListener(this);
        dateDialog.setOnSelectDateListener(new DateSelectDialog.OnSelectDateListener() {
            @Override
            public void onDateSelected(Date date) {
                // The text shown here is what submit later reads back and stores as billInfo.date.
                String format = DateUtils.format(date, "yyyy.MM.dd");//选择的日期
                dateItem.setRightText(format);
            }
        });
    }

    /**
     * Checks name, amount and date in that order and stops with a toast at the first empty one.
     * Only after all three pass does it copy the values into billInfo and start the request.
     */
    private void submit() {
        final String name = nameItem.getRightText();//账单的名字
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.add_pro_name_toast);
            return;
        }

        final String amount = amountEdit.getText().toString().trim();//账单金额
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showToast(R.string.add_pro_amount_toast);
            return;
        }

        String date = dateItem.getRightText();//选择的日期
        if (TextUtils.isEmpty(date)) {
            ToastUtils.showToast(R.string.add_pro_date_toast);
            return;
        }

        billInfo.logo = platform.image;//logo
        billInfo.name = name;
        billInfo.amount = amount;
        billInfo.date = date;
        // Captured as final so the callback can choose its message. A null or empty id means a new
        // bill; any other value means an update of an existing one.
        final String billBaseId = billInfo.billBaseId;
        if (billBaseId == null || TextUtils.isEmpty(billBaseId)) {
            LoadingDialogUtil.showLoading(getActivity(), getResources().getString(R.string.ing_submit));//提交
        } else {
            LoadingDialogUtil.showLoading(getActivity(), getResources().getString(R.string.ing_update));//更新
        }
        // The loading dialog is dismissed in onError, onFinished and onSaved, so whichever
        // callbacks run, it does not stay on screen.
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

            // Only the update path returns RESULT_OK to the caller. Both paths post the BillMain
            // event and close the activity, and each step checks for a detached fragment, where
            // getActivity() gives null.
            public void onSaved(Context context, String msg) {
                LoadingDialogUtil.dismissLoading();
                Activity activity = getActivity();

                if (billBaseId == null || TextUtils.isEmpty(billBaseId)) {
                    ToastUtils.showToast(R.string.add_pro_success);
                } else {
                    ToastUtils.showToast(R.string.add_pro_update_success);
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                    }
                }
                EventBus.getDefault().post(new EventMessages.MessageEvent("BillMain"));
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    private void openPlatformPicker() {
        Intent intent = new Intent(getContext(), BookPlatformActivity.class);
        // Request code 1 is the value onActivityResult accepts.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and code 1 are needed; a cancelled picker leaves the earlier platform and
        // name in place.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            platform = (Platform) data.getSerializableExtra("result");
            nameItem.setRightText(platform.name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disposable_pro_name://选择账单名字
                openPlatformPicker();
                break;
            case R.id.disposable_pro_rmb://输入金额前面的人民币符号
                // Tapping the currency sign moves the cursor to the end of the trimmed amount
                // text.
                int length = amountEdit.getText().toString().trim().length();
                amountEdit.setSelection(length);
                break;
            case R.id.disposable_pro_date:
                dateDialog.show();
                break;
            case R.id.disposable_pro_save:
                submit();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.disposable_pro, container, false);
        bindViews();
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Closes a loading dialog that is still showing, for example when the fragment is
        // destroyed while a save is pending.
        if (LoadingDialogUtil.isLoading()) {
            LoadingDialogUtil.dismissLoading();
        }
        super.onDestroy();
    }
}
