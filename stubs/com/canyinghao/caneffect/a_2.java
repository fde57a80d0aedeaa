// Stand-in for the third-party obfuscated shadow drawable com.canyinghao.caneffect.a_2 (CanEffect, not served): a rounded card with a soft shadow behind a view.
package com.canyinghao.caneffect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A white rounded card inset from the view's edges, with a blurred shadow. Built by
 * a_3.a(view) ... .a(): e shadow blur, a(int) shadow colour, a(float) corner radius,
 * f / g / d / c left / top / right / bottom inset, b shadow's downward offset.
 */
public class a_2 extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();
    private int shadowRange;
    private int shadowColor = Color.parseColor("#33000000");
    private float radius;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int shadowDy;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        card.set(bounds.left + left, bounds.top + top, bounds.right - right, bounds.bottom - bottom);
        paint.setColor(Color.WHITE);
        if (shadowRange > 0) {
            paint.setShadowLayer(shadowRange, 0, shadowDy, shadowColor);
        }
        canvas.drawRoundRect(card, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Builder of the shadow for one view. */
    public static class a_3 {

        private final View view;
        private final a_2 drawable = new a_2();

        private a_3(View view) {
            this.view = view;
        }

        public static a_3 a(View view) {
            return new a_3(view);
        }

        public a_3 e(int shadowRange) {
            drawable.shadowRange = shadowRange;
            return this;
        }

        public a_3 a(int shadowColor) {
            drawable.shadowColor = shadowColor;
            return this;
        }

        public a_3 a(float radius) {
            drawable.radius = radius;
            return this;
        }

        public a_3 f(int left) {
            drawable.left = left;
            return this;
        }

        public a_3 g(int top) {
            drawable.top = top;
            return this;
        }

        public a_3 d(int right) {
            drawable.right = right;
            return this;
        }

        public a_3 c(int bottom) {
            drawable.bottom = bottom;
            return this;
        }

        public a_3 b(int shadowDy) {
            drawable.shadowDy = shadowDy;
            return this;
        }

        /** Puts the card behind the view (drawn in software, which shadows need). */
        public a_2 a() {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(drawable);
            return drawable;
        }
    }
}
