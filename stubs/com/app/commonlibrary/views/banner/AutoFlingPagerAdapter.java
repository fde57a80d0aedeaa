// Stand-in for the maker's library class com.app.commonlibrary.views.banner.AutoFlingPagerAdapter (not served): a banner PagerAdapter whose pages come from createView / bindView.
package com.app.commonlibrary.views.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoFlingPagerAdapter<T> extends PagerAdapter {

    protected final List<T> data = new ArrayList<T>();

    public abstract View createView(Context context);

    public abstract void bindView(T item, View view, int position);

    public abstract String getTitle(int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container.getContext());
        bindView(data.get(position), view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }
}
