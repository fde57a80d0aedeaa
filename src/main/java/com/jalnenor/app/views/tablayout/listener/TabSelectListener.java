package com.jalnenor.app.views.tablayout.listener;

/**
 * Tab strip callbacks: the newly selected tab, a tap on the tab already selected, and the tab that
 * lost the selection.
 */
public interface TabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);

    void onTabUnselect(int position);
}
