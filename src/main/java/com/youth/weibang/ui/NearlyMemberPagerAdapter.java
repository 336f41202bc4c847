/*
 * Supplies a ViewPager with one NearlyMemberFragment per list adapter, and titles page i with
 * entry i of the titles list. Both lists are given through setters after construction. The page
 * count follows the adapter list alone, so the titles list must be at least as long as it.
 */
package com.youth.weibang.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.youth.weibang.adapter.NearlyMemberSearchAdapter;

import java.util.List;

public class NearlyMemberPagerAdapter extends FragmentPagerAdapter {
    // ListView adapter
    private List<NearlyMemberSearchAdapter> adapters;
    private List<String> titles;

    public NearlyMemberPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setAdapters(List<NearlyMemberSearchAdapter> adapters) {
        this.adapters = adapters;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        if (adapters != null) {
            return adapters.size();
        } else {
            return 0;
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (adapters == null)
            return null;
        // FragmentPagerAdapter calls this only when no fragment is kept yet for the position, so
        // each adapter is wrapped once per page.
        return NearlyMemberFragment.newInstance(adapters.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            return titles.get(position).toString();
        }
        return super.getPageTitle(position);
    }
}
