/*
 * Builds one GuideClassifyFragment per TopicFilter. Each fragment gets the filter id as "guide_id"
 * and, when an entry exists at the same index, a title from HomeGuideFragment.tabTitles.
 */
package com.jalnenor.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnenor.app.entity.TopicFilter;
import com.jalnenor.app.views.fragment.GuideClassifyFragment;
import com.jalnenor.app.views.fragment.HomeGuideFragment;

import java.util.List;

public class GuideFragmentAdapter extends FragmentStatePagerAdapter {
    private List<TopicFilter> filters;

    public GuideFragmentAdapter(FragmentManager fm, List<TopicFilter> filters) {
        super(fm);
        this.filters = filters;
    }

    @Override
    public int getCount() {
        // A null filter list yields zero pages rather than an exception.
        return filters != null ? filters.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        TopicFilter filter = filters.get(i);
        Bundle b = new Bundle();
        b.putString("guide_id", filter.id);
        // Titles are matched by index: with three titles and five filters, pages 3 and 4 get no
        // "title" argument.
        if (i < HomeGuideFragment.tabTitles.length) {
            b.putString("title", HomeGuideFragment.tabTitles[i]);
        }
        GuideClassifyFragment fragment = new GuideClassifyFragment();
        fragment.setArguments(b);
        return fragment;
    }
}
