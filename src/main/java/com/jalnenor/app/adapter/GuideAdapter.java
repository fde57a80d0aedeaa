package com.jalnenor.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages through a caller-supplied list of ImageViews: instantiating a position adds that view to
 * the container, and destroying it removes the view. The view itself serves as the page key, so
 * isViewFromObject is a reference comparison.
 */
public class GuideAdapter extends PagerAdapter {
    private List<ImageView> views;

    public GuideAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
