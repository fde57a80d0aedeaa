// Stand-in for the maker's library class com.app.commonlibrary.base.CommonFragment (not served): a support Fragment with page states.
package com.app.commonlibrary.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Page states go into a container of this fragment's view. A state asked for before the view
 * exists (from onCreateView) is shown once the view is created.
 */
public class CommonFragment extends Fragment {

    private final PageStates pageStates = new PageStates();
    private Runnable pendingState;
    private int pendingKind;

    /** Gives the fragment an arguments bundle from its constructor on, so its creator can fill it. */
    protected void initFragment() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingState != null) {
            Runnable state = pendingState;
            pendingState = null;
            state.run();
        }
    }

    private void show(final int containerId, final int state, final View.OnClickListener retryListener,
                      final int style, final String message, final boolean showButton) {
        View root = getView();
        if (root == null) {
            pendingKind = state;
            pendingState = new Runnable() {
                @Override
                public void run() {
                    show(containerId, state, retryListener, style, message, showButton);
                }
            };
            return;
        }
        View container = root.findViewById(containerId);
        if (container == null && getActivity() != null) {
            container = getActivity().findViewById(containerId);
        }
        pageStates.show(container, state, retryListener, style, message, showButton);
    }

    public void showLoading(int containerId, int style) {
        show(containerId, PageStates.LOADING, null, style, null, false);
    }

    public void showLoading(int containerId) {
        showLoading(containerId, 1);
    }

    public void showLoadingView(int containerId, int style) {
        showLoading(containerId, style);
    }

    public void showNoNetwork(int containerId, View.OnClickListener retryListener, int style) {
        show(containerId, PageStates.NO_NETWORK, retryListener, style, null, true);
    }

    public void showNoNetworkView(int containerId, View.OnClickListener retryListener, int style) {
        showNoNetwork(containerId, retryListener, style);
    }

    public void showNetworkError(int containerId, View.OnClickListener retryListener, int style) {
        showNoNetwork(containerId, retryListener, style);
    }

    public void showLoadError(int containerId, View.OnClickListener retryListener, int style) {
        show(containerId, PageStates.ERROR, retryListener, style, null, true);
    }

    public void showLoadFailed(int containerId, View.OnClickListener retryListener, int style) {
        showLoadError(containerId, retryListener, style);
    }

    public void showError(int containerId, View.OnClickListener retryListener, int style) {
        showLoadError(containerId, retryListener, style);
    }

    public void showErrorView(int containerId, View.OnClickListener retryListener, int style) {
        showLoadError(containerId, retryListener, style);
    }

    public void showEmpty(int containerId, View.OnClickListener retryListener, int style) {
        show(containerId, PageStates.EMPTY, retryListener, style, null, true);
    }

    public void showEmpty(int containerId, View.OnClickListener retryListener, int style, String message) {
        show(containerId, PageStates.EMPTY, retryListener, style, message, true);
    }

    public void showEmptyView(int containerId, View.OnClickListener retryListener, int style) {
        showEmpty(containerId, retryListener, style);
    }

    public void showEmptyView(int containerId, View.OnClickListener retryListener, int style, String message,
                              boolean showButton) {
        show(containerId, PageStates.EMPTY, retryListener, style, message, showButton);
    }

    public void showContent() {
        pendingState = null;
        pageStates.showContent();
    }

    public void hideLoading() {
        if (pendingKind == PageStates.LOADING) {
            pendingState = null;
        }
        pageStates.hideLoading();
    }

    public void hideLoadingView() {
        hideLoading();
    }
}
