/*
 * Hosts a CustomBrowserFragment under a title bar and wires it to the page. The fragment reports
 * title changes through onTitleChanged and navigations through a URL listener that updates the
 * tracking entity, while the back, close and right buttons act on its WebView. onCreate reads the
 * intent extras (nav mode, jumpuri parameters, refresh flag, tracking ids, push ids) and reports a
 * tracker. onStart then reloads the fragment's initial URL with account parameters appended when
 * refresh is on and a login token exists.
 */
package com.jalnenor.app.webbridge;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.commonlibrary.utils.StatusBarUtils;
import com.jalnenor.app.activity.MainActivity;
import com.jalnenor.app.activity.loancenter.LoanDetailActivity;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.https.UrlConfig;
import com.jalnenor.app.push.PushRouter;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.AppUtils;
import com.jalnenor.app.util.TrackerUtils;
import com.jalnenor.app.util.UserManager;
import com.jalnenor.app.util.ViewUtils;
import com.jalnenor.app.views.AdvancedWebView;
import com.zhiqianba.app.R;

public class BrowserActivity extends BaseFragmentActivity implements View.OnClickListener, BaseBrowserFragment.TitleListener {

    private CustomBrowserFragment browserFragment;
    private String navType;
    private RelativeLayout titleBarLayout;
    private TextView titleView;
    private ImageView backButton;
    private TextView closeButton;
    private String jsCommand;
    private TextView rightTitleButton;
    private String jumpUri;
    private TrackerEntity tracker;
    private String areaId;
    private String pageId;
    private String index;
    private String lastUrl;


    /**
     * The nav extra picks the title bar layout, and a missing or empty value counts as "1", which
     * shows the bar and keeps the content margin. Any other value sets the top margin of
     * root_layout2 to zero. Then "0" hides the bar, and every other value shows it with a blank
     * title.
     */
    private void setupTitleBar() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        navType = getIntent().getStringExtra("nav");
        if (TextUtils.isEmpty(navType)) {
            navType = "1";
        }
        if ("1".equals(navType)) {
            titleBarLayout.setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout.LayoutParams) findViewById(R.id.root_layout2).getLayoutParams()).topMargin = 0;
            if ("0".equals(navType)) {
                titleBarLayout.setVisibility(View.GONE);
            } else {
                titleBarLayout.setVisibility(View.VISIBLE);
                titleView.setText("");
            }
        }
    }

    @Override
    protected void setStatusBarDrawable() {
        StatusBarUtils.setStatusBarBackground(this, getResources().getDrawable(R.drawable.shape_bbs_title));
    }

    @Override
    public void onTitleChanged(String title) {
        if (!TextUtils.isEmpty(title) && title.contains("https://")) {
            title = "内容详情";
        }
        titleView.setText(title);
    }

    public String getPageId() {
        return this.pageId;
    }

    public void hideKeyboard() {
        // peekDecorView returns null before the window's decor view exists, and then there is no
        // window token to close the keyboard for.
        View localView = getWindow().peekDecorView();
        if (localView != null) {
            InputMethodManager readerView = (InputMethodManager) this.getSystemService("input_method");
            readerView.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes both to the Analytics handler and to the fragment's WebView; the cast
        // expects that view to be an AdvancedWebView.
        Analytics.ActivityResultHandler.onActivityResult(this, requestCode, resultCode, data);
        AdvancedWebView myWebView = (AdvancedWebView) browserFragment.getWebView();
        myWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // MainActivity is started before finishing only when MainActivity.liveState and
                // LoanDetailActivity.lastPauseTime are both 0; otherwise the screen just closes.
                if (MainActivity.liveState == 0 && LoanDetailActivity.lastPauseTime == 0) {
                    Intent intent = new Intent(this, MainActivity.class);
                    this.startActivity(intent);
                }
                this.finish();
                break;
            case R.id.right_title_js_btn:
                if (browserFragment != null) {
                    WebView browserView = browserFragment.getWebView();
                    // Runs the page's own openNativeShareWin function through a javascript: URL;
                    // nothing runs when the fragment or its WebView is missing.
                    jsCommand = "javascript:(function() { openNativeShareWin()})()";
                    if (browserView != null) {
                        browserView.loadUrl(jsCommand);
                    }
                }
                break;
            case R.id.iv_back:
                if (browserFragment == null) {
                    finish();
                    break;
                }
                // Back steps through the WebView history first and finishes the activity only when
                // there is nothing left to go back to.
                WebView browserView = browserFragment.getWebView();
                if (browserView.canGoBack()) {
                    browserView.goBack();
                } else {
                    this.finish();
                }
                break;
        }
    }

    /**
     * Controls whether onStart reloads the initial URL with login parameters. It defaults to true
     * and changes only when the intent carries isRefresh.
     */
    private boolean shouldRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_layout);
        try {
            titleBarLayout = (RelativeLayout) findViewById(R.id.web_title_bar_layout);
            titleView = (TextView) findViewById(R.id.title);
            backButton = (ImageView) findViewById(R.id.iv_back);
            rightTitleButton = (TextView) findViewById(R.id.right_title_js_btn);
            closeButton = (TextView) findViewById(R.id.close);
            rightTitleButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            titleView.setText("正在载入");
            Intent intent = getIntent();
            // On first creation a new fragment gets the intent extras as arguments and is added
            // under the tag single_pane. After recreation the fragment manager restores that
            // fragment, so it is looked up by the same tag.
            if (savedInstanceState == null) {
                browserFragment = new CustomBrowserFragment();
                Bundle args = intentToFragmentArguments(intent);
                browserFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.root_container2, browserFragment, "single_pane").commit();
                // Each navigation moves the previous URL into tracker.rfu. For example, with
                // lastUrl A and a click to B, tracker.url becomes B, tracker.rfu becomes A, and
                // lastUrl becomes B.
                browserFragment.setUrlListener(new CustomBrowserFragment.UrlListener() {
                    @Override
                    public void onUrlChanged(String url) {
                        if (tracker != null) {
                            tracker.url = url;
                            tracker.rfu = lastUrl;
                        }
                        lastUrl = url;
                    }
                });
            } else {
                browserFragment = (CustomBrowserFragment) getSupportFragmentManager().findFragmentByTag("single_pane");
            }
            browserFragment.setTitleListener(this);
            setupTitleBar();
            jumpUri = intent.getStringExtra("jumpuri");
            if (intent.hasExtra("isRefresh")) {
                shouldRefresh = intent.getBooleanExtra("isRefresh", true);
            }
            // jumpuri is parsed by LinkParser. Its right_btn_title value labels the right button,
            // and its url value is the tracked page address.
            RequestParams jumpParam = LinkParser.parse(jumpUri);
            String rightBtnTitle = jumpParam.get("right_btn_title");
            if (!TextUtils.isEmpty(rightBtnTitle)) {
                rightTitleButton.setText(rightBtnTitle);
                rightTitleButton.setTextColor(Color.WHITE);
                ViewUtils.fitTextWidth(rightTitleButton, rightBtnTitle, true);
            }
            tracker = TrackerUtils.createTracker(this, "demo://index.host.example");
            tracker.url = jumpParam.get("url");
            // When jumpuri has no url parameter, the tracker falls back to the intent's url extra.
            // Area and page ids always come from extras, and index is kept only when present.
            if (tracker.url == null || tracker.url.isEmpty()) {
                tracker.url = intent.getStringExtra("url");
            }

            if (intent != null) {
                areaId = intent.getStringExtra("areaId");
                pageId = intent.getStringExtra("pageId");
                index = intent.getStringExtra("index");
                tracker.areaId = areaId;
                tracker.pageId = pageId;
                if (index != null) tracker.index = index;
            }
            TrackerUtils.report(this, tracker);
            // Seeding lastUrl with the reported URL makes the first navigation record it as the
            // referrer.
            lastUrl = tracker.url;
            if (intent != null && intent.hasExtra("extra_task_id") && intent.hasExtra("extra_message_id")) {
                String createTime = intent.getStringExtra("extra_task_id");
                String productId = intent.getStringExtra("extra_message_id");
                if (!TextUtils.isEmpty(createTime) && !TextUtils.isEmpty(productId)) {
                    PushRouter.getInstance().reportFeedback(this, createTime, productId);
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only key code 4 is handled, returning true; every other key returns false so default
     * handling applies. When there is WebView history, the cache mode is set to
     * LOAD_CACHE_ELSE_NETWORK before going back, so the previous page comes from cache when
     * possible, and that setting stays on the WebView for later loads.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == 4) {
            if (browserFragment != null && browserFragment.getWebView().canGoBack()) {
                browserFragment.getWebView().getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                browserFragment.getWebView().goBack();
            } else {
                if (MainActivity.liveState == 0 && LoanDetailActivity.lastPauseTime == 0) {
                    Intent intent = new Intent(this, MainActivity.class);
                    this.startActivity(intent);
                }
                this.finish();
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AdvancedWebView myWebView = (AdvancedWebView) browserFragment.getWebView();
        myWebView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any soft keyboard left open each time the screen returns to the foreground.
        hideKeyboard();
    }


    /** The login parameters go only to pages on the app's own hosts. */
    private static boolean isOwnPage(String url) {
        // Only host names are compared, case-insensitively, against each configured base URL. A
        // URL with no host, such as a relative path, never matches.
        String host = Uri.parse(url).getHost();
        for (String own : new String[]{UrlConfig.h5Url, UrlConfig.activityUrl, UrlConfig.apiUrl, UrlConfig.userUrl,
                UrlConfig.loanUrl, UrlConfig.communityUrl, UrlConfig.creditUrl}) {
            if (host != null && host.equalsIgnoreCase(Uri.parse(own).getHost())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so returning to the screen reloads the page with the current
        // account data. It needs refresh on, a non-empty login token, and a non-empty initial URL
        // on one of the app's own hosts.
        if (shouldRefresh && !TextUtils.isEmpty(UserManager.getInstance().getLoginToken()) && browserFragment != null && !TextUtils.isEmpty(browserFragment.initialUrl)
                && isOwnPage(browserFragment.initialUrl)) {
            String[] urlItems = browserFragment.initialUrl.split("accountId");
            if (urlItems != null && urlItems.length > 0 && browserFragment.initialUrl.contains("accountId")) {
                String url = urlItems[0] + "accountId=" + UserManager.getInstance().getAccountId();
                url = url + "&loginToken=" + UserManager.getInstance().getLoginToken();
                url = url + "&phoneNum=" + UserManager.getInstance().getPhoneNum();
                url = url + "&marketName=" + AppUtils.getMarketName(this);
                url = url + "&appVersion=" + AppUtils.getVersionName();
                browserFragment.getWebView().loadUrl(url);
                browserFragment.onFragmentHidden();
            } else {
                String url = null;
                if (browserFragment.initialUrl.contains("?")) {
                    url = browserFragment.initialUrl + "&accountId=" + UserManager.getInstance().getAccountId();
                } else {
                    url = browserFragment.initialUrl + "?accountId=" + UserManager.getInstance().getAccountId();
                }
                url = url + "&loginToken=" + UserManager.getInstance().getLoginToken();
                url = url + "&phoneNum=" + UserManager.getInstance().getPhoneNum();
                url = url + "&marketName=" + AppUtils.getMarketName(this);
                url = url + "&appVersion=" + AppUtils.getVersionName();
                browserFragment.getWebView().loadUrl(url);
                browserFragment.onFragmentHidden();
            }
        }
    }
}
