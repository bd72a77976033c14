/*
 * Serves a ViewPager from two caller-owned lists held by reference. The page count comes from
 * fragments alone and title i labels fragment i, so titles must be at least as long as fragments,
 * or getPageTitle throws IndexOutOfBoundsException.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the day/week/month history: one fragment per tab, titled in the same order.
 */
public class SportTimeLinePagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles;
    private final ArrayList<Fragment> fragments;

    public SportTimeLinePagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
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
        return titles.get(position);
    }
}
