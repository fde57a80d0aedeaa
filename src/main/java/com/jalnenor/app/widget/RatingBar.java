/*
 * Five ImageViews in a horizontal row show a score held in star. setStar keeps the score within
 * 0..5, rounds it to the current step and gives each star a full, half or empty image from how
 * much of the score reaches that star. When the view is clickable, a touch's x is mapped to a
 * score by splitting the width into five equal slices and rounding up to the step; setStar and
 * then the listener run only when that score differs from the stored one. Changing stepSize
 * redraws nothing and affects only later setStar calls and touches.
 */
package com.jalnenor.app.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhiqianba.app.R;

/**
 * 星级评分: five stars showing a score from 0 to 5 in whole or half stars. Once clickable, a tap
 * or drag sets the score at the touched star and reports it to the OnRatingChangeListener.
 */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public enum StepSize {
        Half, Full
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private StepSize stepSize = StepSize.Half;
    private OnRatingChangeListener onRatingChangeListener;
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 2dp on each side of every star, so neighbouring stars sit 4dp apart.
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView starView = new ImageView(context);
            starView.setPadding(gap, 0, gap, 0);
            addView(starView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Starts with all five stars empty.
        setStar(0);
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    /**
     * Shows the score, rounded to the nearest step and kept within 0..5.
     */
    public void setStar(float star) {
        star = Math.max(0, Math.min(STAR_COUNT, star));
        // With Half, 3.3 becomes round(6.6) / 2 = 3.5; with Full it becomes 3.
        this.star = stepSize == StepSize.Full ? Math.round(star) : Math.round(star * 2) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView starView = (ImageView) getChildAt(i);
            // For a score of 3.5, star 3 gets 0.5 and shows half, and star 4 gets -0.5 and shows
            // empty.
            float fill = this.star - i;
            if (fill >= 1) {
                starView.setImageResource(R.drawable.icon_star);
            } else if (fill > 0) {
                starView.setImageDrawable(halfStar());
            } else {
                starView.setImageResource(R.drawable.icon_star_nomal);
            }
        }
    }

    private Drawable halfStar() {
        ClipDrawable half = new ClipDrawable(getResources().getDrawable(R.drawable.icon_star), Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
        // ClipDrawable levels run to 10000, so 5000 shows only the left half of the full star.
        half.setLevel(5000);
        // The empty star is drawn first, with the left half of the full star over it.
        return new LayerDrawable(new Drawable[]{getResources().getDrawable(R.drawable.icon_star_nomal), half});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // A guard below keeps a zero width from dividing by zero.
            float starWidth = getWidth() / (float) STAR_COUNT;
            float touched = starWidth <= 0 ? 0 : event.getX() / starWidth;
            // Touching a star counts it: the left half of a star gives half a star with half steps.
            float score = stepSize == StepSize.Full ? (float) Math.ceil(touched) : (float) Math.ceil(touched * 2) / 2f;
            // The lowest score a touch gives is one step. With width 500 and x 130, touched is
            // 1.3, so Half gives ceil(2.6) / 2 = 1.5 and Full gives 2.
            score = Math.max(stepSize == StepSize.Full ? 1 : 0.5f, Math.min(STAR_COUNT, score));
            // Moving a finger within one step keeps the same score, so the listener is not called
            // again.
            if (score != star) {
                setStar(score);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(star);
                }
            }
        }
        // Every event is consumed while clickable, so MOVE and UP keep coming after DOWN.
        return true;
    }
}
