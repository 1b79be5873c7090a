/*
 * Supplies a fixed list of fragments to a ViewPager and the tab title for each position.
 */
package com.lorrefen.piknik.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tabs of the hotel screen; titles and fragments are given in the same order.
 */
public class HotelPagerAdapter extends FragmentPagerAdapter {
    List<String> titles;
    List<Fragment> fragments;

    public HotelPagerAdapter(FragmentManager fragmentManager, List<String> titles, List<Fragment> fragments) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles needs at least as many entries or
        // getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
