/*
 * Adapts a caller-built list of fragments to a FragmentPagerAdapter, one page per list entry.
 */
package com.app.todolist.lazyalarm.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves the main screen's pages in the order of the given list.
 */
public class MainActivity_PagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MainActivity_PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so its current size and contents decide the page count
        // and pages.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be 0..size-1; List.get throws outside that range.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
