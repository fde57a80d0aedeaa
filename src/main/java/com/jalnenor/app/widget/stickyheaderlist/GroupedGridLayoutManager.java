/*
 * Arranges a grouped adapter's items in a grid. Headers, footers and any item that is not a child
 * fill a whole row. Each child takes the span returned by getChildSpanSize for its group and child
 * index. The lookup is installed once in every constructor, and replacing it later is blocked.
 */
package com.jalnenor.app.widget.stickyheaderlist;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

import com.zhiqianba.app.R;

public class GroupedGridLayoutManager extends GridLayoutManager {
    private GroupedRecyclerViewAdapter adapter;

    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        this.adapter = adapter;
        initSpanSizeLookup();
    }

    public GroupedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount, orientation, reverseLayout);
        this.adapter = adapter;
        initSpanSizeLookup();
    }

    public GroupedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, GroupedRecyclerViewAdapter adapter) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.adapter = adapter;
        initSpanSizeLookup();
    }

    // Ignored: the span sizes are fixed by the lookup installed in initSpanSizeLookup()
    @Override
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {

    }

    /**
     * Installed through super because this class's own setSpanSizeLookup discards its argument.
     */
    private void initSpanSizeLookup() {
        super.setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Defaults to the full row, which is what headers, footers and all items get when
                // no adapter is set.
                int spanCount = getSpanCount();
                if (adapter != null) {
                    // The item type is compared with the resource id R.integer.type_child. For
                    // example, with a span count of 3 a header returns 3 and each child returns 1,
                    // so three children share a row.
                    if (adapter.getItemType(position) == R.integer.type_child) {
                        int groupPosition = adapter.getGroupPositionForPosition(position);
                        int childPosition = adapter.getChildPositionForPosition(groupPosition, position);
                        spanCount = getChildSpanSize(groupPosition, childPosition);
                    }
                }
                return spanCount;
            }
        });
    }

    /**
     * Returns 1 for every child; a subclass can override this to widen children per group or per
     * position.
     */
    public int getChildSpanSize(int group, int position) {
        return 1;
    }
}
