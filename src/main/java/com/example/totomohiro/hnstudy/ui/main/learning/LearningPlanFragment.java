/*
 * Builds a three-tab learning plan screen. A ViewPager2 holds three LearningPlanChildFragment
 * pages, each given a different "status" argument, and is linked to a TabLayout through
 * TabLayoutMediator, with this fragment as the tab configuration strategy. Each tab shows a custom
 * icon-and-title view, which a selection listener swaps between selected and unselected styles.
 * From the second selection onward, choosing a tab opens LoginActivity when SpUtil.isSign()
 * returns false.
 */
package com.example.totomohiro.hnstudy.ui.main.learning;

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
import com.yz.base.BaseFragment;
import com.yz.base.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class LearningPlanFragment extends BaseFragment implements TabLayoutMediator.TabConfigurationStrategy {
    //首次进入不检查登录
    private boolean isFirst = true;
    /**
     * Both lists are indexed by tab position 0 to 2, so the page and the title for a position must
     * be added in the same order.
     */
    private final List<LearningPlanChildFragment> listFragment = new ArrayList<>();
    private final List<String> listString = new ArrayList<>();
    private LayoutInflater mFrom;
    private TabLayout mTabLayout;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        mTabLayout = view.findViewById(R.id.tab_layout);
        ViewPager2 viewPager2 = view.findViewById(R.id.view_pager);
        // Titles are filled before the mediator attaches, because onConfigureTab reads them by
        // position.
        listString.add(getString(R.string.recently_studying));
        listString.add(getString(R.string.i_am_learning));
        listString.add(getString(R.string.completed));
        // Must be set before attach, since initMyTab inflates every tab view with it.
        mFrom = LayoutInflater.from(activity);
        for (int i = 0; i < 3; i++) {
            LearningPlanChildFragment childFragment = new LearningPlanChildFragment();
            Bundle bundle = new Bundle();
            // Position 0 asks for "weekCourse", which LearningPlanPresenter routes to a separate
            // request. Positions 1 and 2 pass "0" and "1" as the course status filter.
            switch (i) {
                case 0:
                    bundle.putString("status", "weekCourse");
                    break;
                case 1:
                    bundle.putString("status", "0");
                    break;
                default:
                    bundle.putString("status", "1");
                    break;
            }
            childFragment.setBundle(bundle);
            listFragment.add(childFragment);
        }
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(listFragment, activity);
        viewPager2.setAdapter(adapter);
        viewPager2.setSaveEnabled(false);
        // The listener is registered before attach, so the first tab selection made while the
        // mediator adds tabs already reaches onTabSelected, where isFirst skips the login check.
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);
        // With autoRefresh false, tabs are built once at attach and are not rebuilt if the adapter
        // data changes. Each tab is configured through onConfigureTab.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(mTabLayout, viewPager2, false, this);
        tabLayoutMediator.attach();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_learning_plan;
    }

    @Override
    public void setBundle(Bundle bundle) {

    }

    private final TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tab.setCustomView(null);
            int position = tab.getPosition();
            View tabView = initMyTab(true, position, tab.getText());
            tab.setCustomView(tabView);
            // For example, on opening, tab 0's selection only clears isFirst. Tapping tab 1 later
            // opens LoginActivity when SpUtil.isSign() is false, though the tab has still
            // switched.
            if (!isFirst) {
                //如果没登录跳转到登录页面
                if (!SpUtil.isSign()) {
                    startActivity(LoginActivity.class);
                }
            } else {
                isFirst = false;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            tab.setCustomView(null);
            int position = tab.getPosition();
            View tabView = initMyTab(false, position, tab.getText());
            tab.setCustomView(tabView);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initView. mTabLayout is assigned only there, so
        // initView must have run.
        mTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        // The text is set on the tab as well as in the custom view, so the selection listener can
        // rebuild the view from tab.getText().
        CharSequence t = listString.get(position);
        tab.setText(t);
        tab.setCustomView(initMyTab(false, position, t));
    }

    /**
     * Inflates a fresh view on each call. Positions outside 0 to 2 keep the layout's default icon.
     */
    private View initMyTab(boolean isSelect, int position, CharSequence s) {
        View view = mFrom.inflate(R.layout.item_learning_plan_tab, null, false);
        ImageView iv = view.findViewById(R.id.iv_icon);
        TextView tv = view.findViewById(R.id.tv_title);
        tv.setText(s);
        if (isSelect) {
            switch (position) {
                case 0:
                    iv.setImageResource(R.mipmap.ic_learning_plan_recently_studying_select);
                    break;
                case 1:
                    iv.setImageResource(R.mipmap.ic_learning_plan_learning_select);
                    break;
                case 2:
                    iv.setImageResource(R.mipmap.ic_learning_plan_completed_select);
                    break;
            }
            // Selected style is a white title on the select background. The else branch gives a
            // black title on white.
            tv.setTextColor(getResources().getColor(R.color.white, null));
            view.setBackgroundResource(R.drawable.bg_tab_learning_plan_select);
        } else {
            switch (position) {
                case 0:
                    iv.setImageResource(R.mipmap.ic_learning_plan_recently_studying_un_select);
                    break;
                case 1:
                    iv.setImageResource(R.mipmap.ic_learning_plan_learning_un_select);
                    break;
                case 2:
                    iv.setImageResource(R.mipmap.ic_learning_plan_completed_un_select);
                    break;
            }
            view.setBackgroundResource(R.color.white);
            tv.setTextColor(getResources().getColor(R.color.black));
        }
        return view;
    }
}
