// Stand-in for the maker's library class com.app.commonlibrary.base.BaseActivity (not served): title bar, status-bar hooks, page states.
package com.app.commonlibrary.base;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.R;

/**
 * Puts a title bar above the layout given to setContentView. The bar stays hidden until a title
 * setter is called; its back image (left_img) finishes the page, its right text is right_tv.
 */
public class BaseActivity extends AppCompatActivity {

    private View titleBar;
    private TextView titleView;
    private TextView rightView;
    private final PageStates pageStates = new PageStates();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = getLayoutInflater().inflate(R.layout.base_title_bar, root, false);
        root.addView(titleBar);
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
        titleView = (TextView) titleBar.findViewById(R.id.base_title_tv);
        rightView = (TextView) titleBar.findViewById(R.id.right_tv);
        titleBar.findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // One hook under the names the pages override.
        setStatusBar();
        initStatusBar();
        applyStatusBarStyle();
        setStatusBarBackground();
        setTitleBackground();
        applyStatusBar();
        setStatusBarTint();
    }

    protected void setStatusBar() {
    }

    protected void initStatusBar() {
    }

    protected void applyStatusBarStyle() {
    }

    protected void setStatusBarBackground() {
    }

    protected void setTitleBackground() {
    }

    protected void applyStatusBar() {
    }

    protected void setStatusBarTint() {
    }

    private TextView titleView() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
        return titleView;
    }

    public void setTitleText(String title) {
        if (titleView() != null) {
            titleView.setText(title);
        }
    }

    public void setTitleText(String title, int sizeSp, Typeface typeface) {
        setTitleText(title);
        if (titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            titleView.setTypeface(typeface);
        }
    }

    public void setTitleTextColor(int color) {
        if (titleView() != null) {
            titleView.setTextColor(color);
        }
    }

    /** Activity.setTitleColor also colours this bar's title. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (color != 0 && titleView != null) {
            titleView.setTextColor(color);
        }
    }

    public void setTitleBackground(int drawableRes) {
        setTitleBarBackground(drawableRes);
    }

    public void setTitleBarBackground(int drawableRes) {
        if (titleView() != null) {
            titleBar.setBackgroundResource(drawableRes);
        }
    }

    public void setTitleBarColor(int colorRes) {
        if (titleView() != null) {
            titleBar.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void setHeaderTitle(String title) {
        setTitleText(title);
    }

    public void setHeaderTitleColor(int color) {
        setTitleTextColor(color);
    }

    public void setHeaderBackground(int drawableRes) {
        setTitleBarBackground(drawableRes);
    }

    public void setRightText(String text) {
        if (titleView() != null) {
            rightView.setText(text);
        }
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setRightText(text);
        if (rightView != null) {
            rightView.setOnClickListener(listener);
        }
    }

    public void showLoading(int containerId, int style) {
        pageStates.show(findViewById(containerId), PageStates.LOADING, null, style, null, false);
    }

    public void showLoadingView(int containerId, int style) {
        showLoading(containerId, style);
    }

    public void showNoNetwork(int containerId, View.OnClickListener retryListener, int style) {
        pageStates.show(findViewById(containerId), PageStates.NO_NETWORK, retryListener, style, null, true);
    }

    public void showNoNetworkView(int containerId, View.OnClickListener retryListener, int style) {
        showNoNetwork(containerId, retryListener, style);
    }

    public void showNetErrorView(int containerId, View.OnClickListener retryListener, int style) {
        showNoNetwork(containerId, retryListener, style);
    }

    public void showLoadError(int containerId, View.OnClickListener retryListener, int style) {
        pageStates.show(findViewById(containerId), PageStates.ERROR, retryListener, style, null, true);
    }

    public void showError(int containerId, View.OnClickListener retryListener, int style) {
        showLoadError(containerId, retryListener, style);
    }

    public void showErrorView(int containerId, View.OnClickListener retryListener, int style) {
        showLoadError(containerId, retryListener, style);
    }

    public void showEmpty(int containerId, View.OnClickListener retryListener, int style) {
        pageStates.show(findViewById(containerId), PageStates.EMPTY, retryListener, style, null, true);
    }

    public void showEmptyView(int containerId, View.OnClickListener retryListener, int style) {
        showEmpty(containerId, retryListener, style);
    }

    public void hideLoading() {
        pageStates.hideLoading();
    }

    public void hideLoadingView() {
        hideLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void finishLoading() {
        hideLoading();
    }
}
