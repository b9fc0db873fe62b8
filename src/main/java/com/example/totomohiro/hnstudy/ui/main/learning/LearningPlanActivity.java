/*
 * Shows the learning plan as three swipeable pages, one LearningPlanChildFragment each, under a
 * tab strip whose tabs use custom icon-and-title views. initView builds the titles and fragments
 * in matching order and hands the fragments to the pager. It then attaches a TabLayoutMediator,
 * which calls onConfigureTab to give each tab its title and unselected view. The selection
 * listener swaps each tab's view between selected and unselected styling, and it sends signed-out
 * users to the login screen whenever a tab is selected.
 */
package com.example.totomohiro.hnstudy.ui.main.learning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.MyViewPagerAdapter;
import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.yz.base.BaseActivity;
import com.yz.base.BaseFragment;
import com.yz.base.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习计划界面
 */
public class LearningPlanActivity extends BaseActivity implements TabLayoutMediator.TabConfigurationStrategy {
    private TabLayout mTabLayout;
    private final List<BaseFragment> listFragment=new ArrayList<>();
    private final List<String> listString=new ArrayList<>();
    /**
     * Must be set before the mediator is attached, because onConfigureTab builds the tab views
     * with it.
     */
    private LayoutInflater mFrom;

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning_plan;
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(v->finish());
        ((TextView)findViewById(R.id.tv_top_bar_title)).setText(R.string.learning_plan);
        mTabLayout = findViewById(R.id.tab_layout);
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        // Titles are added in page order, because onConfigureTab looks them up by tab position.
        listString.add(getString(R.string.recently_studying));
        listString.add(getString(R.string.i_am_learning));
        listString.add(getString(R.string.completed));
        mFrom = LayoutInflater.from(activity);
        for (int i = 0; i < 3; i++) {
            LearningPlanChildFragment childFragment=new LearningPlanChildFragment();
            Bundle bundle=new Bundle();
            // Each fragment gets its status through setBundle: "weekCourse" for the first page,
            // "0" for the second and "1" for the third. The child sends this value with every data
            // request.
            if (i == 0) {
                bundle.putString("status","weekCourse");
            } else if (i == 1) {
                bundle.putString("status","0");
            } else {
                bundle.putString("status","1");
            }
            childFragment.setBundle(bundle);
            listFragment.add(childFragment);
        }
        viewPager.setAdapter(new MyViewPagerAdapter(listFragment,activity));
        // The pager neither saves nor restores its own instance state.
        viewPager.setSaveEnabled(false);
        // The listener is added before attach so it also sees the tab that the mediator selects
        // while filling the strip. That tab therefore starts with its selected view.
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        // false stops the mediator from rebuilding tabs when the adapter's data changes; this
        // activity serves as the configuration strategy.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mTabLayout, viewPager, false, this);
        tabLayoutMediator.attach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initView having set mTabLayout.
        mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
    }

    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The old custom view is cleared before a new one is built for the same position,
            // reusing the tab's text as the title.
            tab.setCustomView(null);
            int position = tab.getPosition();
            tab.setCustomView(initMyTab(true, position,tab.getText()));
            // Selecting a tab while signed out still switches the page and restyles the tab, and
            // then opens the login screen.
            if (!SpUtil.isSign()){
                startActivity(LoginActivity.class);
            }
        }
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tab.setCustomView(null);
            int position = tab.getPosition();
            tab.setCustomView(initMyTab(false, position,tab.getText()));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // Runs once per page during attach. It sets the text first so that the listener can later
        // read it back with tab.getText().
        String string=listString.get(position);
        tab.setText(string);
        tab.setCustomView(initMyTab(false, position,string));
    }

    /**
     * @param isCheck  是否被选择
     * @param position tab的位置
     * @param str tab的内容
     */
    private View initMyTab(boolean isCheck, int position, CharSequence str) {
        // Inflated without a parent, because the tab takes the view as its custom view.
        @SuppressLint("InflateParams") View inflate = mFrom.inflate(R.layout.item_learning_plan_tab, null,false);
        ImageView iv_icon = inflate.findViewById(R.id.iv_icon);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        tv_title.setText(str);
        // Only positions 0 to 2 get an icon; any other position keeps whatever the layout defines.
        // Selected tabs use white text on the selected background, and unselected tabs use black
        // text on white.
        if (isCheck) {
            if (position == 0) {
                iv_icon.setImageResource(R.mipmap.ic_learning_plan_recently_studying_select);
            } else if (position == 1) {
                iv_icon.setImageResource(R.mipmap.ic_learning_plan_learning_select);
            } else if (position == 2) {
                iv_icon.setImageResource(R.mipmap.ic_learning_plan_completed_select);
            }
            tv_title.setTextColor(getResources().getColor(R.color.white,null));
            inflate.setBackgroundResource(R.drawable.bg_tab_learning_plan_select);
        } else {
            if (position == 0) {
                iv_icon.setImageResource(R.mipmap.ic_learning_plan_recently_studying_un_select);
            } else if (position == 1) {
                iv_icon.setImageResource(R.mipmap.ic_learning_plan_learning_un_select);
            } else if (position == 2) {
                iv_icon.setImageResource(R.mipmap.ic_learning_plan_completed_un_select);
            }
            inflate.setBackgroundResource(R.color.white);
            tv_title.setTextColor(getResources().getColor(R.color.black));
        }

        return inflate;
    }
}
