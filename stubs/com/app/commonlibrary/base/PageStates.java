// Stand-in part of the maker's library com.app.commonlibrary (not served): the loading / empty / no-network / error page shown inside a container view.
package com.app.commonlibrary.base;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One state page per container. A new state replaces the page in its container; hideLoading removes
 * only loading pages (an empty or error page stays until another state or showContent replaces it).
 * style: 0 white page, 1 light grey page, 2 transparent page.
 */
public class PageStates {
    public static final int LOADING = 0;
    public static final int EMPTY = 1;
    public static final int NO_NETWORK = 2;
    public static final int ERROR = 3;

    private static final int[] MESSAGES = {R.string.base_loading, R.string.base_empty,
            R.string.base_no_network, R.string.base_load_error};
    private static final int[] BACKGROUNDS = {Color.WHITE, Color.parseColor("#F5F5F5"), Color.TRANSPARENT};

    private final Map<ViewGroup, View> pages = new HashMap<>();
    private final Map<ViewGroup, Integer> states = new HashMap<>();
    private final Map<ViewGroup, Integer> visibilities = new HashMap<>();

    public void show(View containerView, int state, View.OnClickListener retryListener, int style,
                     String message, boolean showButton) {
        if (!(containerView instanceof ViewGroup)) {
            return;
        }
        ViewGroup container = (ViewGroup) containerView;
        View old = pages.remove(container);
        if (old != null) {
            container.removeView(old);
        } else {
            visibilities.put(container, container.getVisibility());
        }
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.base_page_state, container, false);
        page.setBackgroundColor(BACKGROUNDS[style >= 0 && style < BACKGROUNDS.length ? style : 0]);
        page.findViewById(R.id.base_page_progress).setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
        TextView text = (TextView) page.findViewById(R.id.base_page_text);
        text.setText(message != null ? message : container.getResources().getString(MESSAGES[state]));
        View button = page.findViewById(R.id.refresh_btn);
        button.setVisibility(state != LOADING && showButton && retryListener != null ? View.VISIBLE : View.GONE);
        button.setOnClickListener(retryListener);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // In a LinearLayout the page goes first, so it takes the room of the views below it.
        container.addView(page, container instanceof LinearLayout ? 0 : container.getChildCount(), params);
        container.setVisibility(View.VISIBLE);
        pages.put(container, page);
        states.put(container, state);
    }

    public void hideLoading() {
        hide(true);
    }

    public void showContent() {
        hide(false);
    }

    private void hide(boolean loadingOnly) {
        Iterator<Map.Entry<ViewGroup, View>> it = pages.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ViewGroup, View> entry = it.next();
            ViewGroup container = entry.getKey();
            if (loadingOnly && states.get(container) != LOADING) {
                continue;
            }
            container.removeView(entry.getValue());
            container.setVisibility(visibilities.remove(container));
            states.remove(container);
            it.remove();
        }
    }
}
