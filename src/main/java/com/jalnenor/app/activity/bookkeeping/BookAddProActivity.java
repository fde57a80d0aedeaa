/*
 * Hosts two form fragments in one container and shows one at a time, switched by a two-tab strip.
 * initViews either adds a fresh pair under the tags "form0" and "form1" or, after recreation,
 * takes the pair the fragment manager restored, so the forms are never added twice. Tab position
 * indexes the forms array directly.
 */
package com.jalnenor.app.activity.bookkeeping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.app.commonlibrary.base.BaseActivity;
import com.app.commonlibrary.utils.StatusBarUtils;
import com.jalnenor.app.activity.bookkeeping.fragment.DisposableProFragment;
import com.jalnenor.app.activity.bookkeeping.fragment.StageProFragment;
import com.zhiqianba.app.R;

/**
 * 添加账目: the one-time bill form and the instalment form under two tabs. Each form saves, posts
 * "BillMain" and closes this screen itself.
 */
public class BookAddProActivity extends BaseActivity {
    /**
     * Index 0 is the one-time form and index 1 the instalment form; the tab at the same position
     * shows it.
     */
    private Fragment[] forms;

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText(R.string.add_pro_title);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After recreation the fragment manager has put the old fragments back; found by tag here,
        // since adding new ones would stack a second copy of each form.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("form0");
        if (restored != null) {
            forms = new Fragment[]{restored, getSupportFragmentManager().findFragmentByTag("form1")};
            // A restored pair starts on the first form, matching the tabs, which are rebuilt from
            // the start.
            getSupportFragmentManager().beginTransaction()
                    .show(forms[0])
                    .hide(forms[1])
                    .commit();
        } else {
            forms = new Fragment[]{DisposableProFragment.newInstance(), StageProFragment.newInstance()};
            // Both forms are added up front and the second hidden, so switching tabs only toggles
            // visibility and each form keeps what was typed.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.add_pro_container, forms[0], "form0")
                    .add(R.id.add_pro_container, forms[1], "form1")
                    .hide(forms[1])
                    .commit();
        }

        TabLayout tabLayout = (TabLayout) findViewById(R.id.add_pro_tab);
        String[] titles = getResources().getStringArray(R.array.add_pro_arrays);
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Assumes exactly two tabs: position p shows forms[p] and hides forms[1 - p].
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting tab 1 shows forms[1] and hides forms[0].
                getSupportFragmentManager().beginTransaction()
                        .show(forms[tab.getPosition()])
                        .hide(forms[1 - tab.getPosition()])
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtils.setDrawable(this, getResources().getDrawable(R.drawable.shape_gradient_rect_00e7fa_3863fe));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_add_pro);
        initViews();
    }
}
