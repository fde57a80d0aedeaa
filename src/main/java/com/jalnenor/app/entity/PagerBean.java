/*
 * Pairs a page title with its Fragment for a ViewPager.
 */
package com.jalnenor.app.entity;

import android.support.v4.app.Fragment;

/**
 * @description Viewpager下，标题对应的fragment的 bean
 */
public class PagerBean{
	public  String 		title;
	public Fragment     fragment;
	public PagerBean(String title,Fragment fragment) {
		this.title=title;
		this.fragment=fragment;
	}
	/**
	 * Leaves title null.
	 */
	public PagerBean(Fragment fragment) {
		this.fragment=fragment;
	}
}
