/*
 * Reserves a gap after each item except the last in getItemOffsets, then paints the drawable into
 * those gaps in onDraw. The gap equals the drawable's intrinsic height or width, raised to 1 px so
 * that a drawable without an intrinsic size still shows a line.
 */
package com.jalnenor.app.util.photopicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between the items of a list: below each item for orientation 1
 * (vertical), to the right of each for 0 (horizontal). The last item gets none.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any orientation value other than 1 is treated as horizontal.
     */
    private static final int VERTICAL = 1;

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation, int drawableRes) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter position is compared with the item count, so only the true last item loses
        // its gap.
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, Math.max(divider.getIntrinsicHeight(), 1));
        } else {
            outRect.set(0, 0, Math.max(divider.getIntrinsicWidth(), 1), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The last attached child is skipped; each other child gets a divider spanning the list's
        // inner width or height, between its paddings.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                int top = child.getBottom();
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + Math.max(divider.getIntrinsicHeight(), 1));
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(),
                        left + Math.max(divider.getIntrinsicWidth(), 1), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
