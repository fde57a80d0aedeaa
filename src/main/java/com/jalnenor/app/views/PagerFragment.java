package com.jalnenor.app.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.commonlibrary.base.CommonFragment;

/**
 * ViewPager中懒加载的fragment: inflates getLayoutId() and hands the root view to the view hooks,
 * then calls the page hooks only while the page is shown to the user. onLoadData runs once, the
 * first time the page is shown; lazyLoad / onLazyLoad / onPageSelected / onPageShow run each time
 * the page becomes visible again (the pages keep their own "loaded" flags). The loading / empty /
 * error pages come from CommonFragment.
 */
public abstract class PagerFragment extends CommonFragment {
    private boolean viewCreated;
    private boolean shown;
    private boolean dataLoadStarted;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initViews(view);
        onViewCreatedContent(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        dispatchVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        shown = false;
        super.onDestroyView();
    }

    private void dispatchVisibility() {
        boolean visible = viewCreated && getUserVisibleHint();
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (visible) {
            if (!dataLoadStarted) {
                dataLoadStarted = true;
                onLoadData();
            }
            lazyLoad();
            onLazyLoad();
            onPageSelected();
            onPageShow();
        }
    }

    /** The root view of getLayoutId(), just inflated. */
    protected void initView(View rootView) {
    }

    protected void initViews(View rootView) {
    }

    protected void onViewCreatedContent(View rootView) {
    }

    /** The first time the page is shown. */
    protected void onLoadData() {
    }

    /** Each time the page becomes visible. */
    protected void lazyLoad() {
    }

    protected void onLazyLoad() {
    }

    protected void onPageSelected() {
    }

    protected void onPageShow() {
    }

    /** Called by pages that track their own visibility (see ClassifyFragment.setUserVisibleHint). */
    protected void onUserVisible() {
    }
}
