/*
 * Shows one or more remote images in a ViewPager, one full-screen image view per URL, and opens on
 * the page that matches the url extra. A non-empty urlList extra wins; otherwise the single url
 * becomes a one-item list, so the loop and the start index work the same way in both cases.
 */
package com.example.totomohiro.hnstudy.ui.image;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.OpenPagerAdapter;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.yz.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Images full screen: extra url, and urlList to page through; a tap closes it.
 */
public class ShowImageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("url");
        List<String> urls = getIntent().getStringArrayListExtra("urlList");
        if (urls == null || urls.isEmpty()) {
            // The fallback gives a lone url exactly one page, at index 0.
            urls = Collections.singletonList(url);
        }
        List<AppCompatImageView> views = new ArrayList<>();
        for (String u : urls) {
            AppCompatImageView imageView = new AppCompatImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Every page carries its own tap listener, so tapping any image ends the activity.
            imageView.setOnClickListener(v -> finish());
            ShowImageUtils.showUrlImageView(activity, u, imageView);
            views.add(imageView);
        }
        ViewPager pager = findViewById(R.id.pager_image);
        pager.setAdapter(new OpenPagerAdapter(views));
        // indexOf returns -1 when url is absent from the list, and max clamps that to 0. For
        // example, a url missing from a 3-item list opens the first page, and a url at position 2
        // opens the third page.
        pager.setCurrentItem(Math.max(urls.indexOf(url), 0));
    }

    @Override
    protected void initData() {
    }
}
