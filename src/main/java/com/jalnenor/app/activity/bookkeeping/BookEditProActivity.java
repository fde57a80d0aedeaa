/*
 * Opens an existing bookkeeping record for editing: reads a BookProInfo from the "info" intent
 * extra and shows one of two form fragments in edit_pro_container according to billType. A
 * billType of 1 gets DisposableProFragment with the date rewritten as yyyy.MM.dd; any other value
 * gets StageProFragment with repayDay taken from the date's day of month. Without the extra, the
 * container stays empty and only the back button works.
 */
package com.jalnenor.app.activity.bookkeeping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.jalnenor.app.activity.bookkeeping.fragment.DisposableProFragment;
import com.jalnenor.app.activity.bookkeeping.fragment.StageProFragment;
import com.jalnenor.app.entity.BookProInfo;
import com.jalnenor.app.util.DateUtils;
import com.zhiqianba.app.R;

/**
 * 编辑账目
 */
public class BookEditProActivity extends BaseActivity {
    private TextView titleView;
    private View backView;

    private void initViews() {
        backView = findViewById(R.id.header_back);
        titleView = (TextView) findViewById(R.id.header_title);
        titleView.setText(R.string.update);
    }

    private void loadEditFragment() {
        BookProInfo proInfo = (BookProInfo) getIntent()
                .getSerializableExtra("info");
        if (proInfo != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The record is changed in place before it is handed to the fragment, so the form
            // receives the reformatted date or the computed repayDay.
            if (proInfo.billType == 1) {
                proInfo.date = DateUtils.formatDate(proInfo.date, "yyyy.MM.dd");
                transaction.replace(R.id.edit_pro_container, DisposableProFragment.newInstance(proInfo));
                transaction.commit();
            } else {
                // For example, a date on the 5th gives repayDay 5; the 29th to 31st give 28, the
                // last day the form offers. Integer.parseInt throws NumberFormatException if the
                // formatted text is not a number.
                proInfo.repayDay = Math.min(28, Integer.parseInt(DateUtils.formatDate(proInfo.date, "dd")));
                transaction.replace(R.id.edit_pro_container, StageProFragment.newInstance(proInfo));
                transaction.commit();
            }
        }
    }

    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookEditProActivity.this.finish();
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setDrawable(this,
                getResources().getDrawable(R.drawable.shape_gradient_rect_00e7fa_3863fe));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_edit_pro);
        initViews();
        loadEditFragment();
        bindListeners();
    }
}
