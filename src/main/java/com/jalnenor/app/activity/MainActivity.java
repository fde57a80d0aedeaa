/*
 * Hosts the main tabs in one container. Each tab's fragment is kept after it is first shown, and
 * switching hides the old tab and shows the new one. The tab comes from a digits-only "index"
 * extra on create or on a new intent, from a SwitchEntity event on the main thread, or from a
 * click on a tab button. At start the screen also asks the server for the money zone page address,
 * the product monitor and a popup. After a recreation, fragments are found again by the tag
 * "tab"+index, so tabs and currentTab are restored instead of duplicated.
 */
package com.jalnenor.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.jalnenor.app.activity.bbs.fragment.HomeClassifyFragment;
import com.jalnenor.app.activity.hfivetab.H5TabFragment;
import com.jalnenor.app.activity.loancenter.fragment.HomeLoanProductFragment;
import com.jalnenor.app.entity.HomePagePoppupWindowEntity;
import com.jalnenor.app.entity.MainIcon;
import com.jalnenor.app.entity.SwitchEntity;
import com.jalnenor.app.https.HttpApi;
import com.jalnenor.app.https.ResponseCallback;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.DialogUtils;
import com.jalnenor.app.views.SafeClickListener;
import com.jalnenor.app.views.fragment.HomeGuideFragment;
import com.jalnenor.app.views.fragment.HomeLoanFragment;
import com.jalnenor.app.views.fragment.UserCenterFragment;
import com.zhiqianba.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * The home screen: a bottom tab bar over the tab fragments, switched with show/hide. Tabs: 0 home,
 * 1 loan list, 2 money zone (H5), 3 community, 4 guide, 5 mine. The String extra "index" and a
 * posted SwitchEntity select a tab.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * One-shot request to the community tab, set by whoever opens it and cleared by the tab.
     */
    public static boolean isForeground;

    /**
     * Non-zero while a home screen exists, 0 after it is destroyed.
     */
    public static int liveState;

    /**
     * This is the only tab that needs a page address, error handling and back-key forwarding.
     */
    private static final int H5_TAB = 2;

    /**
     * Position i here is tab i everywhere else: in tabs, in createTab and in the "tab"+i tag.
     */
    private final int[] tabIds = {R.id.main_tab_home, R.id.main_tab_loan, R.id.main_tab_zone,
            R.id.main_tab_bbs, R.id.main_tab_guide, R.id.main_tab_mine};
    private final Fragment[] tabs = new Fragment[tabIds.length];
    /**
     * -1 means no tab is shown yet; switchTab then has nothing to hide.
     */
    private int currentTab = -1;
    private String zoneUrl;
    /**
     * Set by a failed money zone reply and cleared by retry. showZoneError reads it each time the
     * zone tab is shown.
     */
    private boolean zoneFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        liveState = 1;
        FragmentManager manager = getSupportFragmentManager();
        // After a recreation the fragment manager has already re-added the fragments. Each one is
        // found by its tag, and the one not hidden becomes currentTab.
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setOnClickListener(this);
            tabs[i] = manager.findFragmentByTag("tab" + i);
            if (tabs[i] != null && !tabs[i].isHidden()) {
                currentTab = i;
            }
        }
        // Pairs with the unregister in onDestroy; posted SwitchEntity events arrive in
        // onEventMainThread.
        EventBus.getDefault().register(this);
        loadMoneyZone();
        HttpApi.loadProductMonitor(this);
        loadPopup();
        // With no usable extra, the restored tab stays shown, or tab 0 on a fresh start.
        switchTab(tabIndex(getIntent(), currentTab < 0 ? 0 : currentTab));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent rather than the one that started
        // the screen.
        setIntent(intent);
        // A missing or bad index keeps the current tab.
        switchTab(tabIndex(intent, currentTab));
    }

    public void onEventMainThread(SwitchEntity entity) {
        switchTab(entity.index);
    }

    @Override
    public void onClick(View v) {
        // Tab ids are distinct, so at most one matches even without a break.
        for (int i = 0; i < tabIds.length; i++) {
            if (v.getId() == tabIds[i]) {
                switchTab(i);
            }
        }
    }

    private int tabIndex(Intent intent, int fallback) {
        String index = intent == null ? null : intent.getStringExtra("index");
        // Example: "3" gives tab 3, while "a" or "-1" is not digits-only and gives the fallback.
        // "9" parses but fails the next check.
        int tab = !TextUtils.isEmpty(index) && TextUtils.isDigitsOnly(index) ? Integer.parseInt(index) : fallback;
        // Digits alone cannot give a negative value, so only the upper bound is checked. The
        // fallback may be -1, which switchTab rejects.
        return tab < tabs.length ? tab : fallback;
    }

    /**
     * Shows tab index and hides the one shown before; a tab's fragment is made the first time it is
     * shown.
     */
    private void switchTab(int index) {
        // An out-of-range index, such as a SwitchEntity with index 6, is ignored.
        if (index < 0 || index >= tabs.length) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Re-selecting the shown tab hides nothing and only shows it again.
        if (currentTab >= 0 && currentTab != index && tabs[currentTab] != null) {
            transaction.hide(tabs[currentTab]);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            // The tag is what lets onCreate find this fragment after a recreation.
            transaction.add(R.id.main_container, tabs[index], "tab" + index);
        } else {
            transaction.show(tabs[index]);
        }
        // The commit runs at once, so a newly added zone fragment is attached before showZoneError
        // calls into it. Allowing state loss lets a switch from an event or a server reply go
        // through after the state was saved.
        transaction.commitNowAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabIds.length; i++) {
            // Only the button of the shown tab is marked selected.
            findViewById(tabIds[i]).setSelected(i == index);
        }
        if (index == H5_TAB) {
            // A failure recorded before the zone tab existed is applied when the tab first
            // appears.
            showZoneError();
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomeLoanFragment();
            case 1:
                return new HomeLoanProductFragment();
            case H5_TAB:
                // The fragment gets its page from the "url" argument. zoneUrl is still null if the
                // reply has not come yet, and loadMoneyZone checks for that case.
                H5TabFragment zone = new H5TabFragment();
                Bundle args = new Bundle();
                args.putString("url", zoneUrl);
                zone.setArguments(args);
                return zone;
            case 3:
                return new HomeClassifyFragment();
            case 4:
                return new HomeGuideFragment();
            default:
                // Any other index, which in practice is 5, gives the user center.
                return new UserCenterFragment();
        }
    }

    /**
     * The money zone tab shows the page the server names for it.
     */
    private void loadMoneyZone() {
        HttpApi.queryMoneyZone(this, new ResponseCallback<MainIcon>() {
            @Override
            public void onSucceed(Context context, MainIcon data) {
                // A null reply leaves zoneUrl and the tab as they were.
                if (data == null) {
                    return;
                }
                zoneUrl = data.linkUrlH;
                // A zone tab made before the reply has no page: it is made again with it.
                if (tabs[H5_TAB] != null && TextUtils.isEmpty(tabs[H5_TAB].getArguments().getString("url"))) {
                    // Removing the fragment and forgetting it makes switchTab build it again
                    // through createTab, this time with zoneUrl.
                    getSupportFragmentManager().beginTransaction().remove(tabs[H5_TAB]).commitNowAllowingStateLoss();
                    tabs[H5_TAB] = null;
                    if (currentTab == H5_TAB) {
                        // Resetting to -1 stops switchTab from trying to hide the fragment that
                        // was just removed.
                        currentTab = -1;
                        switchTab(H5_TAB);
                    }
                }
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onError(Context context, String msg) {
                // The flag is set first so a zone tab shown later also gets the error page.
                // showZoneError does nothing yet if the tab does not exist.
                zoneFailed = true;
                showZoneError();
            }
        });
    }

    /**
     * After a failed money zone reply its tab shows the error page; retry asks again.
     */
    private void showZoneError() {
        if (!zoneFailed || tabs[H5_TAB] == null) {
            return;
        }
        // The cast holds because createTab makes an H5TabFragment for this index.
        final H5TabFragment zone = (H5TabFragment) tabs[H5_TAB];
        zone.showError(R.id.loading_page_container, new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Clearing the flag before the new request means a tab switch during the retry
                // does not bring the error page back. A new failure sets the flag again.
                zoneFailed = false;
                zone.showLoading(R.id.loading_page_container, 0);
                loadMoneyZone();
            }
        }, 0);
    }

    /**
     * The home popup: the register dialog when the reply names an activity, else the campaign
     * dialog. An empty or failed reply shows nothing.
     */
    private void loadPopup() {
        HttpApi.queryPopupWindow(this, new HashMap<String, String>(), new ResponseCallback<HomePagePoppupWindowEntity>() {
            @Override
            public void onSucceed(Context context, HomePagePoppupWindowEntity data) {
                // A reply that arrives while the screen is finishing opens no dialog.
                if (data == null || isFinishing()) {
                    return;
                }
                // A non-empty activityId takes priority; only without one is the campaign dialog
                // shown.
                if (!TextUtils.isEmpty(data.activityId)) {
                    DialogUtils.showRegisterActivityDialog(MainActivity.this, data);
                    return;
                }
                DialogUtils.createCampaignDialog(MainActivity.this, data, new DialogUtils.CampaignListener() {
                    @Override
                    public void onClose(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRedirect(Dialog dialog, String linkUrl, String productName) {
                        dialog.dismiss();
                        // The dialog is dismissed before the link is opened.
                        AppUtils.openUrl(MainActivity.this, linkUrl);
                    }
                }).show();
            }

            @Override
            public void onFinished(Context context) {
            }

            @Override
            public void onError(Context context, String msg) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the zone tab is shown, a key goes to its fragment first. Only a key the fragment
        // does not handle reaches the default handling.
        if (currentTab == H5_TAB && ((H5TabFragment) tabs[H5_TAB]).handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters what onCreate registered. liveState drops to 0 before the super call.
        EventBus.getDefault().unregister(this);
        liveState = 0;
        super.onDestroy();
    }
}
