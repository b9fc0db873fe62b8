/*
 * Feeds a ViewPager2 from a fixed list of fragments, so page n shows the fragment at index n and
 * the page count is the list size. The list is kept by reference, not copied, so it must not
 * change size unless the pager is told.
 */
package com.example.totomohiro.hnstudy.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of fragments, in the order of the list.
 */
public class MyViewPagerAdapter extends FragmentStateAdapter {

    private final List<? extends Fragment> mFragments;

    public MyViewPagerAdapter(List<? extends Fragment> fragments, @NonNull FragmentActivity activity) {
        super(activity);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
