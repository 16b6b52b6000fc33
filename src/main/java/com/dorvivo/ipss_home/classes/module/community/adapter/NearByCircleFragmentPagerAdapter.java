/*
 * Pages a fixed list of fragments, one page per list entry, in list order.
 */
package com.dorvivo.ipss_home.classes.module.community.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, in list order, for the tabbed circle and building screens.
 */
public class NearByCircleFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public NearByCircleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself, not a copy, so later changes to that list change what
        // the pager shows.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of an exception.
        return fragments == null ? 0 : fragments.size();
    }
}
