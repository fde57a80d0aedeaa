// Stand-in for the third-party com.scwang.smartrefresh.layout.SmartRefreshLayout (not served): pull-to-refresh and load-more around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commonlibrary.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Pulling the content down at its top starts a refresh (refresh listener); pulling it up at its
 * bottom, or scrolling it to its end, loads more (load-more listener) while load more is enabled.
 * Load more is enabled by setting its listener unless setEnableLoadmore decided otherwise. The header
 * and footer stay until finishRefresh() and finishLoadmore().
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int touchSlop;
    private final int triggerDistance;
    private final TextView header;
    private final TextView footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loadMoreSetByHand;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int pulling = NONE;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (content != null && content.isShown() && content.canScrollVertically(-1)
                    && !content.canScrollVertically(1)) {
                autoLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = edge(R.string.base_refresh_pull);
        footer = edge(R.string.base_load_more_pull);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The library lays out its content itself and moves it past animated header and footer
        // views; this stub is a vertical LinearLayout instead. Its first child is stretched by
        // weight, and plain TextViews placed above and below that child grow in height as the user
        // pulls.
        content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            content.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(header, 0);
        addView(footer);
    }

    private TextView edge(int text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#666666"));
        view.setText(text);
        view.setVisibility(GONE);
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance));
        return view;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadMoreListener = listener;
        if (!loadMoreSetByHand) {
            loadMoreEnabled = listener != null;
        }
        return this;
    }

    /** Sets one listener for both refresh and load more. */
    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadmoreListener(listener);
    }

    /** Turns load more on or off. */
    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        loadMoreSetByHand = true;
        loadMoreEnabled = enabled;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        // The header disappears at once here; the library's finishRefresh() closes it with an
        // animation instead.
        header.setVisibility(GONE);
        return this;
    }

    public SmartRefreshLayout finishLoadmore() {
        loadingMore = false;
        // Likewise, the footer is hidden at once, with no closing animation.
        footer.setVisibility(GONE);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull would; false while one is under way. */
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        // The header appears at full trigger height and the refresh listener runs within this
        // call; the library's autoRefresh() starts after a short delay and animates the header
        // open before calling it.
        showEdge(header, R.string.base_refreshing, triggerDistance);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts loading more as a pull up would; false while disabled, without listener or busy. */
    public boolean autoLoadmore() {
        if (!loadMoreEnabled || loadMoreListener == null || loadingMore || refreshing) {
            return false;
        }
        loadingMore = true;
        showEdge(footer, R.string.base_loading_more, triggerDistance);
        // The listener runs synchronously here, with the footer shown at once and none of the
        // library's animation.
        loadMoreListener.onLoadmore(this);
        return true;
    }

    private void showEdge(TextView edge, int text, int height) {
        edge.setText(text);
        edge.getLayoutParams().height = height;
        edge.setVisibility(VISIBLE);
        edge.requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (content == null || refreshing || loadingMore) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = NONE;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulling = pullDirection(event.getY() - downY);
        }
        return pulling != NONE;
    }

    private int pullDirection(float dy) {
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -touchSlop && loadMoreEnabled && loadMoreListener != null && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content == null || refreshing || loadingMore) {
            return super.onTouchEvent(event);
        }
        float distance = (event.getY() - downY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == NONE) {
                    pulling = pullDirection(event.getY() - downY);
                }
                if (pulling == PULL_DOWN) {
                    showEdge(header, distance >= triggerDistance ? R.string.base_refresh_release
                            : R.string.base_refresh_pull, (int) Math.max(0, Math.min(distance, triggerDistance * 2)));
                } else if (pulling == PULL_UP) {
                    showEdge(footer, -distance >= triggerDistance ? R.string.base_load_more_release
                            : R.string.base_load_more_pull, (int) Math.max(0, Math.min(-distance, triggerDistance * 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (pulling == PULL_DOWN) {
                    header.setVisibility(GONE);
                    if (release && distance >= triggerDistance) {
                        autoRefresh();
                    }
                } else if (pulling == PULL_UP) {
                    footer.setVisibility(GONE);
                    if (release && -distance >= triggerDistance) {
                        autoLoadmore();
                    }
                }
                pulling = NONE;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }
}
