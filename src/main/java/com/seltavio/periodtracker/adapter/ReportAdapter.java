/*
 * Backs a view pager with two parallel lists: page i shows fragments[i] under titles[i], and the
 * page count follows the fragment list alone.
 */
package com.seltavio.periodtracker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the report screen: one fragment per tab, titled by the matching entry of titles.
 */
public class ReportAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final ArrayList<String> titles;

    public ReportAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least as many entries as fragments, because getCount reads only the
        // fragment list and a shorter title list throws here.
        return titles.get(position);
    }
}
