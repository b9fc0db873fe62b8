/*
 * Intro pager shown on first launch. Three full-screen images are built in code and handed to a
 * ViewPager adapter. The activity listens to page changes so the exit button appears only on the
 * last page. Tapping that button leaves through Utils.backHome.
 */
package com.example.totomohiro.hnstudy.ui.open;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.OpenPagerAdapter;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Package: com.example.totomohiro.hnstudy.ui.open
 * Description: 首次打开app介绍页面
 */
public class FirstOpenActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ImageButton openBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_open;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept as a field because onPageSelected toggles its visibility. Until the first page
        // change, its visibility comes from the layout.
        openBtn = findViewById(R.id.openBtn);
        openBtn.setOnClickListener(v -> Utils.backHome(activity));
        ArrayList<AppCompatImageView> views = new ArrayList<>();
        addImg(R.mipmap.open1, views);
        addImg(R.mipmap.open2, views);
        addImg(R.mipmap.open3, views);
        ViewPager pager = findViewById(R.id.pagerFirst);
        OpenPagerAdapter openPagerAdapter = new OpenPagerAdapter(views);
        pager.setAdapter(openPagerAdapter);
        pager.addOnPageChangeListener(this);
    }

    /**
     * Builds one pager page: the image is center-cropped to fill the page, and its resource id is
     * stored as the view's tag.
     */
    private void addImg(int mipmapId, List<AppCompatImageView> views) {
        AppCompatImageView appCompatImageView = new AppCompatImageView(activity);
        appCompatImageView.setImageResource(mipmapId);
        appCompatImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        appCompatImageView.setTag(mipmapId);
        views.add(appCompatImageView);
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 2 is the third and last image added in initView. Adding or removing pages means
        // changing this number.
        if (position == 2) {
            openBtn.setVisibility(View.VISIBLE);
        } else {
            openBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
