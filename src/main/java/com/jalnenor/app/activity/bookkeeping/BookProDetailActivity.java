/*
 * Shows one bill, identified by the "billBaseId" extra: its totals, its remark and its BookProInfo
 * entries, all loaded from the server into detail. An entry click opens BookPayDialog. A
 * successful payment updates the entry and the paid and unpaid totals locally, without reloading.
 * The edit button opens BookEditProActivity for the first entry and reloads on RESULT_OK. The
 * remark is saved through BookDescDialog, and the delete button asks ConfirmDialog before
 * deleting. Paying, deleting and a successful edit set RESULT_OK so the caller can refresh, and
 * paying and deleting also post a "BillMain" event. detail stays null until the first load
 * succeeds, and the delete, remark and edit paths check it.
 */
package com.jalnenor.app.activity.bookkeeping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.ClickUtils;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.app.commonlibrary.views.hlistview.utils.AmountFormatter;
import com.jalnenor.app.adapter.recycler.BookProDetailAdapter;
import com.jalnenor.app.dialog.BookDescDialog;
import com.jalnenor.app.dialog.BookPayDialog;
import com.jalnenor.app.dialog.ConfirmDialog;
import com.jalnenor.app.entity.BookProDetail;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.entity.BookProStatus;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.EventMessages;
import com.jalnenor.app.widget.LoadingDialogUtil;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App--记账管理--账单详情
 */

public class BookProDetailActivity extends BaseActivity implements View.OnClickListener{
    //返回
    private ImageView backView;
    //删除
    private ImageView deleteView;
    //编辑
    private ImageView editView;
    //标题
    private TextView titleView;
    //待还金额
    private TextView returnAmountView;
    //已还金额
    private TextView repayAmountView;
    //总金额
    private TextView totalAmountView;

    /**
     * Dialogs are created once in initViews and reused; their listeners are attached in
     * bindListeners.
     */
    private BookDescDialog descDialog;
    private TextView descView;

    private ConfirmDialog confirmDialog;

    private BookPayDialog payDialog;

    private RecyclerView infoRecycler;
    private List<BookProInfo> infos;
    private BookProDetailAdapter infoAdapter;

    /**
     * Read from the intent and reused by the query, the delete and the remark update.
     */
    private String billBaseId;

    /**
     * Null until loadDetail succeeds. The pay handler writes the recalculated amount strings back
     * into it, so later payments build on updated totals.
     */
    private BookProDetail detail;
    /**
     * Entry last clicked in the list. The pay listener marks this object as paid.
     */
    private BookProInfo currentInfo;

    /**
     * Matched in onActivityResult to recognise a return from the edit screen.
     */
    private final int editRequestCode = 1;

    /**
     * Replaces the list contents in place. Because addAll copies references, infos and detail.list
     * hold the same BookProInfo objects, so later changes to an entry show up in both.
     */
    private void showDetail(BookProDetail detail) {
        this.detail = detail;

        titleView.setText(detail.name);
        totalAmountView.setText(detail.totalAmount);
        repayAmountView.setText(detail.yiHuanAmount);
        returnAmountView.setText(detail.daiHuanAmount);

        descView.setText(detail.remark);

        infos.clear();
        infos.addAll(detail.list);
        infoAdapter.notifyDataSetChanged();

        if (detail.allPayFlag == 1) {
            editView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        descDialog = new BookDescDialog(this);

        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(R.string.b_pro_detail_del);

        payDialog = new BookPayDialog(this);

        descView = (TextView) findViewById(R.id.b_pro_detail_desc);

        ViewGroup topContainer = (ViewGroup) findViewById(R.id.b_pro_detail_top);
        // The status bar is made transparent in applyStatusBar, so the top container is padded by
        // its height to keep content below it.
        topContainer.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);

        backView = (ImageView) findViewById(R.id.b_pro_detail_back);
        deleteView = (ImageView) findViewById(R.id.b_pro_detail_del);
        editView = (ImageView) findViewById(R.id.b_pro_detail_edit);

        Typeface tf = Typeface.createFromAsset(getAssets(), "DIN-Medium.otf");
        returnAmountView = (TextView) findViewById(R.id.b_pro_detail_amount_return);
        returnAmountView.setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "DIN-Regular.otf");
        repayAmountView = (TextView) findViewById(R.id.b_pro_detail_amount_repay);
        repayAmountView.setTypeface(tf);
        totalAmountView = (TextView) findViewById(R.id.b_pro_detail_amount);
        totalAmountView.setTypeface(tf);

        titleView = (TextView) findViewById(R.id.b_pro_detail_title);
        infoRecycler = (RecyclerView) findViewById(R.id.b_pro_detail_recycler);
        infoRecycler.setLayoutManager(new LinearLayoutManager(this));
        infoRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        infoRecycler.setNestedScrollingEnabled(false);

        infos = new ArrayList<>();
        infoAdapter = new BookProDetailAdapter(this, infos);
        infoRecycler.setAdapter(infoAdapter);

    }

    private void initData() {
        billBaseId = getIntent().getStringExtra("billBaseId");
        // Without an id nothing is loaded and detail stays null, so delete, remark and edit do
        // nothing.
        if (billBaseId == null || TextUtils.isEmpty(billBaseId)) {
            return;
        }
        loadDetail();
    }

    private void loadDetail() {
        HttpApi.queryBillDetail(this, billBaseId, new ResponseCallback<BookProDetail>() {
            @Override
            public void onSucceed(Context context, BookProDetail detail) {
                showDetail(detail);
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.showText(error);
            }

            @Override
            public void onFinished(Context context) {

            }
        });
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        editView.setOnClickListener(this);
        descView.setOnClickListener(this);

        infoAdapter.setOnBookProDetailClickListener(new BookProDetailAdapter.OnBookProDetailClickListener() {
            @Override
            public void onDetailClick(BookProInfo info) {
                // Copies the bill-level name and logo onto the entry before passing it to the pay
                // dialog. Entries can only be clicked after showDetail has filled the list, so
                // detail is set here.
                currentInfo = info;
                currentInfo.name = detail.name;
                currentInfo.logo = detail.logo;

                payDialog.setInfo(currentInfo);
                payDialog.show();
            }
        });

        descDialog.setOnBookDescSaveListener(new BookDescDialog.OnBookDescSaveListener() {
            @Override
            public void onSave(String detail) {
                updateRemark(detail);
            }
        });

        payDialog.setOnBookPayListener(new BookPayDialog.BookPayListener() {
            @Override
            public void onPay(BookProStatus updateStatus) {
                // Marks the entry paid locally rather than reloading the bill.
                currentInfo.status = 1;
                currentInfo.overdueDays = 0;
                infoAdapter.notifyDataSetChanged();

                //刷新首页
                EventBus.getDefault().post(new EventMessages.MessageEvent("BillMain"));

                // Moves the entry's amount from unpaid to paid. For example, with 100 paid, 300
                // unpaid and an entry of 50, this yields 150 and 250. The formatted strings are
                // stored back into detail.
                double yihuan = AmountFormatter.add(currentInfo.amount, detail.yiHuanAmount);
                double daihuan = AmountFormatter.subtract(detail.daiHuanAmount, currentInfo.amount);
                repayAmountView.setText(detail.yiHuanAmount = AmountFormatter.format(yihuan));
                returnAmountView.setText(detail.daiHuanAmount = AmountFormatter.format(daihuan));

                //通知上一页面刷新
                setResult(Activity.RESULT_OK);

                // currentInfo is the same object as in detail.list, so its new status 1 is already
                // counted here.
                if (!hasUnpaidInfo()) {
                    //没有未还款账单时去掉编辑按钮
                    editView.setVisibility(View.GONE);
                }
                // The server's updateFlag selects which success message is shown.
                if (updateStatus.updateFlag == 1) {
                    ToastUtils.showResource(R.string.add_pro_update_success);
                } else {
                    ToastUtils.showResource(R.string.b_pro_detail_toast);
                }
            }
        });

        confirmDialog.setOnConfirmDialogListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteBill();
            }
        });
    }

    /**
     * Returns true at the first entry with status 0. Any other status counts as paid, and an empty
     * list returns false.
     */
    private boolean hasUnpaidInfo() {
        boolean flag = false;
        for (BookProInfo i : detail.list) {
            if (i.status == 0) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * On success the screen also closes, after notifying the home screen and the caller.
     */
    private void deleteBill() {
        LoadingDialogUtil.showLoading(this, getResources().getString(R.string.ing_del));
        HttpApi.deleteBillDetail(this, billBaseId, new ResponseCallback<String>() {
            @Override
            public void onSucceed(Context context, String s) {
                LoadingDialogUtil.dismissLoading();
                ToastUtils.showResource(R.string.add_pro_del_success);

                //刷新首页
                EventBus.getDefault().post(new EventMessages.MessageEvent("BillMain"));
                //通知上一页面刷新
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.showText(error);
            }

            @Override
            public void onFinished(Context context) {
                LoadingDialogUtil.dismissLoading();
            }
        });
    }

    /**
     * billType is taken from the first entry, so a bill with no entries sends no request. The
     * local remark changes only after the server accepts it.
     */
    private void updateRemark(final String remark) {
        if (detail == null || detail.list.size() <= 0) {
            return;
        }
        BookProInfo info = detail.list.get(0);
        Map<String, String> args = new HashMap<>();
        args.put("billBaseId", billBaseId);
        args.put("remark", remark);
        args.put("billType", String.valueOf(info.billType));

        LoadingDialogUtil.showLoading(this, getResources().getString(R.string.ing_update));
        HttpApi.updateBillDetail(this, args, new ResponseCallback<BookProStatus>() {
            @Override
            public void onSucceed(Context context, BookProStatus updateStatus) {
                ToastUtils.showResource(R.string.add_pro_update_success);
                detail.remark = remark;
                descView.setText(remark);
            }

            @Override
            public void onError(Context context, String error) {
                ToastUtils.showText(error);
            }

            @Override
            public void onFinished(Context context) {
                LoadingDialogUtil.dismissLoading();
            }
        });
    }

    /**
     * Only the first entry is editable here. It gets the bill's name and logo before being passed
     * to the edit screen.
     */
    private void editFirstInfo() {
        if (detail == null || detail.list.size() <= 0) {
            return;
        }
        BookProInfo info = detail.list.get(0);
        info.name = detail.name;
        info.logo = detail.logo;
        Intent intent = new Intent(this, BookEditProActivity.class);
        intent.putExtra("info", info);
        startActivityForResult(intent, editRequestCode);
    }

    @Override
    protected void applyStatusBar() {
        StatusBarUtils.setTransparentStatusBar(this, (View)null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled edit, leaves the page as it is. RESULT_OK is
        // passed on so the caller refreshes too.
        if (resultCode == Activity.RESULT_OK && requestCode == editRequestCode) {
            setResult(Activity.RESULT_OK);
            //编辑了第一条信息，刷新本页面
            loadDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_pro_detail_back:
                finish();
                break;
            case R.id.b_pro_detail_del:
                // Delete is offered only once the bill has loaded.
                if (detail != null) {
                    confirmDialog.show();
                }
                break;
            case R.id.b_pro_detail_edit:
                editFirstInfo();
                break;
            case R.id.b_pro_detail_desc:
                if (detail != null) {
                    descDialog.showRemark(detail.remark);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_pro_detail);

        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog left open by a pending delete or remark request before the
        // activity is torn down.
        if (LoadingDialogUtil.isLoading())
            LoadingDialogUtil.dismissLoading();
        super.onDestroy();
    }
}
