/*
 * Custom view that draws a row of five star bitmaps: the first filledCount use the selected image
 * and the rest use the normal one. setStarsSize sets both the gap between stars and the filled
 * count, then invalidates to redraw. Without an exact size, the view measures itself to fit five
 * stars with spacing, plus padding, and one bitmap's height. destroyDrawingCache recycles both
 * bitmaps, and onAttachedToWindow decodes them again if they are gone; drawing skips the stars
 * while they are null.
 */
package com.jalnenor.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zhiqianba.app.R;

/***
 *用星星评价的自定义控件
 */
public class StarsView extends View {

    /**
     * Horizontal gap in pixels between neighbouring stars; measureWidth also counts one after the
     * last star.
     */
    private int starSpacing = 10;
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private Paint paint;
    public int rating = 0;
    /**
     * Number of stars drawn selected; values above five light all five, and zero or negative light
     * none.
     */
    private int filledCount = 0;

    public StarsView(Context context) {
        super(context);
        initBitmaps();
    }

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    public StarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmaps();
    }

    private void initBitmaps() {
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_star_nomal);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_star);
        paint = new Paint();

    }

    private void drawStars(Canvas canvas) {
        // Both bitmaps are null after destroyDrawingCache until the view is attached again.
        if (selectedBitmap == null || normalBitmap == null) {
            return;
        }
        int bitmapWidth = normalBitmap.getWidth();
        for (int i = 0; i < 5; i++) {
            // Example: with 40-pixel bitmaps and spacing 10, the stars start at x = 0, 50, 100,
            // 150 and 200.
            int x = i * bitmapWidth + starSpacing * i;
            // Star i is lit when its 1-based position is within filledCount; with filledCount 3,
            // stars 0 to 2 are selected.
            if (filledCount > 0 && filledCount >= i + 1) {
                canvas.drawBitmap(selectedBitmap, x, 0, paint);
            } else {
                canvas.drawBitmap(normalBitmap, x, 0, paint);
            }
        }
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // We were told how big to be
            return specSize;
        } else {
            // Natural height is one bitmap tall plus vertical padding; the selected bitmap is
            // taken to match the normal one's size.
            int result = normalBitmap.getHeight() + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by measureSpec
                result = Math.min(result, specSize);
            }
            return result;
        }
    }

    protected int measureWidth(int measureSpec) {
        int result = 0;
        // Any exception inside leaves result at 0, so the view measures zero wide rather than
        // throwing out of onMeasure.
        try {
            int specMode = MeasureSpec.getMode(measureSpec);
            int specSize = MeasureSpec.getSize(measureSpec);

            if (specMode == MeasureSpec.EXACTLY) {
                // We were told how big to be
                result = specSize;
            } else {

                // Example: 40-pixel stars, spacing 10 and no padding give (40 + 10) * 5 = 250
                // pixels.
                result = (normalBitmap.getWidth() + starSpacing) * 5 + getPaddingLeft() + getPaddingRight();
                if (specMode == MeasureSpec.AT_MOST) {
                    // Respect AT_MOST value if that was what is called for by measureSpec
                    result = Math.min(result, specSize);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        if (selectedBitmap != null) {
            // Recycling frees the pixel memory; the fields are then nulled so drawStars and
            // onAttachedToWindow can tell the bitmaps are gone.
            selectedBitmap.recycle();
            selectedBitmap = null;
        }
        if (normalBitmap != null) {
            normalBitmap.recycle();
            normalBitmap = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach destroys the drawing cache and with it the bitmaps.
        if (normalBitmap == null) {
            initBitmaps();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Stars are drawn after the superclass has drawn the background and content, so they
        // appear on top.
        super.draw(canvas);
        drawStars(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * 设置星星间距和点亮的星星数量
     */
    public void setStarsSize(int starSpacing, int rating) {
        this.starSpacing = starSpacing;
        this.filledCount = rating;
        // invalidate only redraws; a measured width that depends on the new spacing needs a layout
        // pass.
        invalidate();
    }
}
