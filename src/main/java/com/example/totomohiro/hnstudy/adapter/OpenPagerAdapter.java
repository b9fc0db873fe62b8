/*
 * Pages a fixed list of image views in a ViewPager. Each page object is the view itself: it is
 * added to the container when created and removed when destroyed.
 */
package com.example.totomohiro.hnstudy.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class OpenPagerAdapter extends PagerAdapter {
    private final List<AppCompatImageView> list;

    public OpenPagerAdapter(List<AppCompatImageView> list){
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the same view it just added as
        // the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(list.get(position));
    }
}
