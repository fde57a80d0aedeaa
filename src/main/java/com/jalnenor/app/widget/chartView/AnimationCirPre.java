/*
 * Draws a ring of stroked arcs, one per non-zero value, with colour i for value i and a sweep in
 * proportion to that value's share of the total. setNum replaces the values and runs an 800 ms
 * animator from 0 to 1; each frame stores the value in progress and redraws, and progress scales
 * both where each slice starts and how far it sweeps. Labels of name and rounded percentage are
 * drawn only once progress reaches 1, outside the ring at each slice's middle angle. Values that
 * sum to 0 draw one grey ring.
 */
package com.jalnenor.app.widget.chartView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalnenor.app.activity.bookkeeping.bean.DebitDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 债务分布环形图: six slices sized by their share of the six values, drawn growing clockwise from
 * the top, each named with its platform and percentage. Colours follow CirPieBottomView's legend.
 */
public class AnimationCirPre extends View {
    private static final int[] COLORS = {Color.parseColor("#FFC046"), Color.parseColor("#FF5050"),
            Color.parseColor("#346BFF"), Color.parseColor("#06BDFB"), Color.parseColor("#42D9AA"),
            Color.parseColor("#FF6700")};

    /**
     * Six entries, one per colour in COLORS.
     */
    private float[] values = new float[6];
    private List<String> names = new ArrayList<>();
    /**
     * Starting at 1, a chart drawn without an animation shows slices in their final places and
     * with labels.
     */
    private float progress = 1f;
    private Paint arcPaint;
    private Paint textPaint;
    private RectF oval = new RectF();

    public AnimationCirPre(Context context) {
        this(context, null);
    }

    public AnimationCirPre(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationCirPre(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        // The 24dp stroke is centred on the ring's radius, so it reaches 12dp to each side of it.
        arcPaint.setStrokeWidth(dp(24));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#727272"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Sets the six slice values and replays the growing animation.
     */
    public void setNum(float num1, float num2, float num3, float num4, float num5, float num6) {
        values = new float[]{num1, num2, num3, num4, num5, num6};
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Slice i is named after the platform at index i.
     */
    public void setName(List<DebitDetailBean.DebitDetail> list) {
        names.clear();
        for (DebitDetailBean.DebitDetail detail : list) {
            names.add(detail.platformName);
        }
        invalidate();
    }

    /**
     * Degrees of slice i: its share of the sum of the values, e.g. 100 of 400 gives 90; 0 when the
     * values sum to 0.
     */
    public float getSweepAngle(int index) {
        float sum = sum();
        return sum > 0 ? values[index] / sum * 360f : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Room outside the ring for the labels.
        float radius = Math.min(centerX, centerY) - dp(40);
        if (radius <= 0) {
            return;
        }
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        if (sum() <= 0) {
            arcPaint.setColor(Color.parseColor("#EBEBEB"));
            // 0 to 360 degrees draws a full circle.
            canvas.drawArc(oval, 0, 360, false, arcPaint);
            return;
        }
        // On a Canvas, 0 degrees points right and angles grow clockwise, so -90 is the top.
        float start = -90f;
        for (int i = 0; i < values.length; i++) {
            float sweep = getSweepAngle(i);
            if (sweep <= 0) {
                continue;
            }
            arcPaint.setColor(COLORS[i]);
            // While growing, every slice starts from the top and spreads to its place.
            canvas.drawArc(oval, -90f + (start + 90f) * progress, sweep * progress, false, arcPaint);
            if (progress == 1f && i < names.size()) {
                // labelRadius is radius + 26dp, past the stroke's outer edge at radius + 12dp.
                double middle = Math.toRadians(start + sweep / 2);
                float labelRadius = radius + dp(26);
                // sweep / 3.6 turns degrees into a percentage: 90 degrees gives 25%.
                String label = names.get(i) + " " + Math.round(sweep / 3.6f) + "%";
                canvas.drawText(label, centerX + (float) (labelRadius * Math.cos(middle)),
                        centerY + (float) (labelRadius * Math.sin(middle)) + textPaint.getTextSize() / 3, textPaint);
            }
            start += sweep;
        }
    }

    private float sum() {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }
}
