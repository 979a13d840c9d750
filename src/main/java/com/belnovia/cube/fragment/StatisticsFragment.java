/*
 * Tabbed rankings screen. It builds one RankingFragment for each entry of the wca_items string
 * array, passing that entry's index as the rank type. The fragments are served through a
 * FragmentPagerAdapter on the child fragment manager, and the tab strip shows the same array's
 * entries as titles, so tab i shows the ranking for rank type i.
 */
package com.belnovia.cube.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.belnovia.cube.R;
import com.belnovia.cube.view.PagerSlidingTabStrip;

public class StatisticsFragment extends BaseMenuFragment {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private StatisticsPagerAdapter pagerAdapter;
    private String[] titles;
    private RankingFragment[] fragments;

    /**
     * Serves the prebuilt fragments by position; page count and titles both come from titles, so
     * titles and fragments must stay the same length.
     */
    class StatisticsPagerAdapter extends FragmentPagerAdapter {

        public StatisticsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onMenuItemSelected(MenuItem menuItem) {
    }

    @Override
    public int getTitleRes() {
        return R.string.fm_statistics_title;
    }

    @Override
    public int getMenuRes() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_statistics, null, false);
        titles = getResources().getStringArray(R.array.wca_items);
        // Rebuilt each time the view is created; FragmentPagerAdapter reuses a fragment already
        // attached to the child manager for a position, so getItem runs only for positions that
        // have none.
        fragments = new RankingFragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            fragments[i] = RankingFragment.newInstance(0, i);
        }
        viewPager = (ViewPager) root.findViewById(R.id.fm_statistics_view_pager);
        // The child fragment manager ties the pages to this fragment's lifecycle.
        pagerAdapter = new StatisticsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.fm_statistics_pager_tabs);
        tabStrip.setViewPager(viewPager);
        return root;
    }
}
