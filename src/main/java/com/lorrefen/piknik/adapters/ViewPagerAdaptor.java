/*
 * Builds the home screen's page fragments by position, making a new instance whenever the pager
 * asks for one. As a SmartFragmentStatePagerAdapter, it keeps the live fragments reachable by
 * position.
 */
package com.lorrefen.piknik.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorrefen.piknik.fragments.ConverterFragment;
import com.lorrefen.piknik.fragments.EmergencySevicesFragment;
import com.lorrefen.piknik.fragments.HomeFragment;
import com.lorrefen.piknik.fragments.WeatherFragment;
import com.lorrefen.piknik.fragments.WorldTimeFragment;

/**
 * The five pages of the home screen, in the order of the bottom tabs.
 */
public class ViewPagerAdaptor extends SmartFragmentStatePagerAdapter {

    public ViewPagerAdaptor(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ConverterFragment();
            case 2:
                return new WeatherFragment();
            case 3:
                return new WorldTimeFragment();
            // With a count of 5, the only position that reaches this branch is 4.
            default:
                return new EmergencySevicesFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; a larger count would fill every extra page with the
        // emergency services fragment.
        return 5;
    }
}
