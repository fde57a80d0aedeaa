/*
 * Caches its inflated view and decides when to call the abstract loadData, based on loadState.
 * onActivityCreated marks the fragment visible, which moves state 0 to 1, and the first onResume
 * then moves 1 to 2 and loads once. A subclass that calls markDataPending (state 6) loads in
 * onActivityCreated instead. State 7 loads on every resume.
 */
package com.jalnenor.app.webbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.commonlibrary.base.CommonFragment;

public abstract class BaseFragment extends CommonFragment {

    /**
     * 加载状态：
     *
     * 0：初始状态
     * 1：可见，等待 onResume 加载
     * 2：已在 onResume 中加载
     * 6：在 onActivityCreated 中加载
     * 7：每次 onResume 都加载
     */
    protected int loadState;
    protected View rootView; //缓存Fragment view
    protected int layoutId;
    protected Activity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs before super so that a fragment still in state 0 is already in state 1 when
        // onResume runs.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);

        if (loadState == 6) {
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached view is reused when the view is recreated, but it must first be detached from
        // its old parent, because Android refuses to add a view that already has one. layoutId is
        // inflated only the first time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        } else {
            rootView = inflater.inflate(layoutId, container, false);
            activity = getActivity();
            if (activity == null) {
                activity = (Activity) inflater.getContext();
            }
        }
        return rootView;
    }

    public abstract void loadData();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadState == 1) {
            loadState = 2;
            loadData();
        } else if (loadState == 7) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && loadState == 0) {
            loadState = 1;
        }

    }

    public void markDataPending() {
        loadState = 6;
    }

    public void onFragmentHidden() {

    }
}
