/*
 * setImagesData rebuilds the children from a list, caps it at nine, picks the column and row
 * counts, and asks the adapter to load each cell. onMeasure turns the width into a square cell
 * size, and onLayout places the cells row by row. ImageViews are cached by position and reused
 * across data changes. Each keeps the click listener bound at creation, which reads the current
 * imagesData when tapped. With no data the view is GONE and measures zero height.
 */
package com.jalnenor.app.views.gridimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多 9 张，3 列（4 张时 2 列），正方形格子，点击回调 NineGridAdapter。
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_SIZE = 9;
    /**
     * 4dp in pixels, the gap between cells both across and down.
     */
    private int gap;
    private int columnCount;
    private int rowCount;
    private int gridSize;
    private List<T> imagesData;
    private NineGridAdapter<T> adapter;
    private List<ImageView> imageViews = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<T> lists) {
        // Only detaches the children; the cached ImageViews stay in imageViews for reuse.
        removeAllViews();
        if (lists == null || lists.isEmpty()) {
            imagesData = null;
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (lists.size() > MAX_SIZE) {
            // subList returns a view backed by the caller's list, not a copy.
            lists = lists.subList(0, MAX_SIZE);
        }
        imagesData = lists;
        // 1 to 3 images give that many columns, 4 give a 2x2 grid, and 5 or more give 3 columns;
        // rows round up, so 5 images make 2 rows and 9 make 3.
        columnCount = lists.size() == 4 ? 2 : Math.min(lists.size(), 3);
        rowCount = (lists.size() + columnCount - 1) / columnCount;
        for (int i = 0; i < lists.size(); i++) {
            ImageView imageView = getImageView(i);
            addView(imageView, generateDefaultLayoutParams());
            if (adapter != null) {
                adapter.onDisplayImage(getContext(), imageView, lists.get(i));
            }
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        // Reuses the view cached for this position, together with its listener.
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the view is made, so a cached view always reports the
                // same index.
                if (adapter != null && imagesData != null) {
                    adapter.onItemImageClick(v, position, imagesData);
                }
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        int height = 0;
        if (imagesData != null && !imagesData.isEmpty()) {
            // The cell is always a third of the width less two gaps, even with fewer columns, so
            // one image does not fill the row. A 300px width with an 8px gap gives (300-16)/3 =
            // 94.
            gridSize = (totalWidth - gap * 2) / 3;
            // Rows times cell plus the gaps between rows plus padding; 2 rows of 94 with an 8px
            // gap come to 196 before padding.
            height = gridSize * rowCount + gap * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int spec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        // Takes the spec size as the width whatever the mode, and 0 height when there is no data.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (imagesData == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            // Row-major: with 2 columns, index 3 lands at row 1, column 1.
            int row = i / columnCount;
            int column = i % columnCount;
            int left = (gridSize + gap) * column + getPaddingLeft();
            int top = (gridSize + gap) * row + getPaddingTop();
            getChildAt(i).layout(left, top, left + gridSize, top + gridSize);
        }
    }
}
