package com.jalnenor.app.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片式切换: the centre page is full size, and pages move down to MIN_SCALE as they slide one
 * page away, so the neighbours at the sides show smaller.
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setPivotY(page.getHeight() / 2f);
        // The page shrinks towards the centre page, so the gap between the cards stays even.
        page.setPivotX(position < 0 ? page.getWidth() : position > 0 ? 0 : page.getWidth() / 2f);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
