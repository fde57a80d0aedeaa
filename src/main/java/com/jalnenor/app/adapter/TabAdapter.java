/*
 * Supplies a pager's pages from a list of PagerBean, each giving a tab title and a ready-made
 * fragment. Each time the pager asks getItem for a page, the adapter logs an analytics event with
 * the position and title and sends a tracker entry, then returns the stored fragment.
 */
package com.jalnenor.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnenor.app.entity.PagerBean;
import com.jalnenor.app.entity.TrackerEntity;
import com.jalnenor.app.util.Analytics;
import com.jalnenor.app.util.TrackerUtils;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<PagerBean> pagers = new ArrayList<>();

    public TabAdapter(Context context, FragmentManager fm, List<PagerBean> pagers) {
        super(fm);
        this.context = context;
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagers.get(position).title;
    }

    /**
     * FragmentStatePagerAdapter calls this whenever it needs a fragment for a position, including
     * after a page was destroyed, so the events fire on each such creation rather than once per
     * tab.
     */
    @Override
    public Fragment getItem(int position) {
        Analytics.EventTracker.onEvent(context, String.valueOf(position), pagers.get(position).title);
        TrackerEntity itemTrackerEntity = TrackerUtils.createEntity(context, "app://shequ.example");
        itemTrackerEntity.areaId = "3";
        TrackerUtils.track(context, itemTrackerEntity);
        return pagers.get(position).fragment;
    }
}
