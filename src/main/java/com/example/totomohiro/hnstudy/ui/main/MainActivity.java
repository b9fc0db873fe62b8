/*
 * Hosts the app's four tab pages in a ViewPager2 driven by a TabLayout, plus a last-played-course
 * card shown over the home tab. Card data lives in the course preferences: setShowLastData reads
 * it and decides whether the card qualifies, and hideLast removes the course id and hides the
 * card. EventBus events switch the card: type 1 refreshes it, and types 2 and 3 hide it. Delayed
 * tasks on a main-thread handler check for updates, ask the presenter for the student's binding
 * (which may open a contract-signing dialog), show a popup on first focus, and log logins on
 * resume. onDestroy shuts down the video cache servers and releases players.
 */
package com.example.totomohiro.hnstudy.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import cn.jzvd.Jzvd;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.MyViewPagerAdapter;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.ui.login.LoginActivity;
import com.example.totomohiro.hnstudy.ui.main.course.CourseKnowledgeFragment;
import com.example.totomohiro.hnstudy.ui.main.home.HomeFragment;
import com.example.totomohiro.hnstudy.ui.main.learning.LearningPlanFragment;
import com.example.totomohiro.hnstudy.ui.main.mine.MineFragment;
import com.example.totomohiro.hnstudy.ui.my.contract.ElectronicContractActivity;
import com.example.totomohiro.hnstudy.utils.PopupUtils;
import com.example.totomohiro.hnstudy.utils.UpDateUtils;
import com.example.totomohiro.hnstudy.utils.UserUtils;
import com.google.android.material.tabs.TabLayout;
import com.yz.base.BaseFragment;
import com.yz.base.dialog.WarnDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.base.util.click.AntiShake;
import com.yz.net.bean.event.EventBean;
import com.yz.net.bean.user.Student;
import com.yz.videocache.HttpProxyCacheServer;
import com.yz.videocache.VideoCacheServer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMVPActivity<MainContract.View, MainPresenter> implements MainContract.View, View.OnClickListener {

    private ViewPager2 mViewPager;
    private TabLayout mTabLayout;
    private LayoutInflater mLayoutInflater;

    /**
     * Parallel lists indexed by tab position; fragment, title and icon for each tab must be added
     * in the same order.
     */
    private final List<BaseFragment> listFragment = new ArrayList<>();
    private final List<String> listString = new ArrayList<>();
    private final List<Integer> listImage = new ArrayList<>();

    private final HomeFragment mHomeFragment = new HomeFragment();
    private final LearningPlanFragment mLearningPlanFragment = new LearningPlanFragment();
    private final CourseKnowledgeFragment mCourseKnowledgeFragment = new CourseKnowledgeFragment();
    private final MineFragment mMineFragment = new MineFragment();
    private SharedPreferences course;
    private String courseId;
    private ImageView mCourseImg;
    private TextView mCourseTime;
    private TextView mCourseTitle;
    private String mCourseName;
    private int courseSource;
    private ConstraintLayout lastPlayLayout;
    private String mCourseCoverUrl;
    /**
     * Main-looper handler shared by all delayed tasks in this screen.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WarnDialog mSignContractDialog;
    /**
     * Stays 0 until the first focus gain, so the popup is scheduled once per activity instance.
     */
    private int hasFocusNum = 0;
    /**
     * Starts true so the first signed-in resume logs a login; onResume clears it and onTrimMemory
     * sets it again.
     */
    private boolean onTrimMemory = true;
    /**
     * True only when the user is signed in and a course id is stored; the card also needs tab 0
     * and a live network to show.
     */
    private boolean showLast = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.closeBtn).setOnClickListener(this);
        lastPlayLayout = findViewById(R.id.lastPlayLayout);
        lastPlayLayout.setOnClickListener(this);
        mCourseImg = findViewById(R.id.courseImg);
        mCourseTime = findViewById(R.id.courseTime);
        mCourseTitle = findViewById(R.id.courseTitle);

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mLayoutInflater = LayoutInflater.from(activity);

        // courseId is read here and again by setShowLastData, so a key cleared by hideLast stays
        // cleared.
        course = SpUtil.getSp("course");
        courseId = course.getString("courseId", "");
        // Registered before any tab exists, so the initial tab selection goes through the
        // listener.
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        listFragment.add(mHomeFragment);
        listString.add(getString(R.string.home_page));
        listImage.add(R.drawable.main_tab_hone_icon);

        listFragment.add(mLearningPlanFragment);
        listString.add(getString(R.string.learning_plan));
        listImage.add(R.drawable.main_tab_learning_plan_icon);

        listFragment.add(mCourseKnowledgeFragment);
        listString.add(getString(R.string.course_knowledge));
        listImage.add(R.drawable.main_tab_course_knowledge_icon);


        listFragment.add(mMineFragment);
        listString.add(getString(R.string.mine));
        listImage.add(R.drawable.main_tab_mine_icon);

        MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(listFragment, activity);
        mViewPager.setAdapter(pagerAdapter);
        // Swiping is disabled; pages change only through tab selection.
        mViewPager.setUserInputEnabled(false);
        int size = listFragment.size();
        // With the limit equal to the page count (4), every fragment stays alive offscreen.
        mViewPager.setOffscreenPageLimit(size);
        for (int i = 0; i < size; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(listString.get(i)).setCustomView(initMyTab(i)));
        }
        mTabLayout.selectTab(mTabLayout.getTabAt(0));
        // Must run after the tabs are added because it reads the selected tab position.
        setShowLastData();
    }

    @Override
    protected void initData() {
        // After a one-second delay it runs the update check and then the binding check; any
        // exception is printed and dropped.
        handler.postDelayed(() -> {
            try {
                UpDateUtils.inspectUpDate("1", activity, 1);
                if (mPresenter != null) {
                    mPresenter.getInfoBind();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain counts; the popup appears 1.2 seconds later.
        if (hasFocus && hasFocusNum == 0) {
            hasFocusNum = 1;
            KLog.e("onWindowFocusChanged");
            handler.postDelayed(() -> {
                try {
                    PopupUtils.ShowFestivalAdPopup(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1200);
        }
    }

    /**
     * Inflates a new tab view with the icon and title for the position; it returns null if
     * inflation fails.
     */
    private View initMyTab(final int position) {
        try {
            View view = mLayoutInflater.inflate(R.layout.item_main_tab, null);
            ImageView home_icon = view.findViewById(R.id.home_icon);
            home_icon.setImageResource(listImage.get(position));
            TextView home_text = view.findViewById(R.id.home_text);
            home_text.setText(listString.get(position));
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private final TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            try {
                // Selected and unselected tabs both get their custom view rebuilt, not updated in
                // place.
                tab.setCustomView(null);
                int position = tab.getPosition();
                tab.setCustomView(initMyTab(position));
                // Position 1 is the learning plan tab: signed-out users are sent to login, and
                // event 3 is posted either way, which makes this activity hide the card.
                if (position == 1) {
                    if (!SpUtil.isSign()) {
                        startActivity(LoginActivity.class);
                    }
                    EventBus.getDefault().post(new EventBean(3));
                }
                mViewPager.setCurrentItem(position, false);
                //防止用户断网后仍然显示上次课程; 仅在首页且有上次课程时显示
                lastPlayLayout.setVisibility(BaseUtil.networkIsNotConnected() ? View.GONE : position == 0 && showLast ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            try {
                tab.setCustomView(null);
                tab.setCustomView(initMyTab(tab.getPosition()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // For a signed-in user, the login log runs 1.3 seconds later, but only after a start or a
        // memory trim; a signed-out user loses the card.
        if (SpUtil.isSign()) {
            if (onTrimMemory) {
                handler.postDelayed(() -> {
                    try {
                        UserUtils.insertLoginLog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 1300);
            }
            onTrimMemory = false;
        } else {
            showLast = false;
            //防止用户登录失效状态,导航栏未消失;
            if (lastPlayLayout != null) {
                lastPlayLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // When AntiShake.check returns true, the click is dropped.
        if (AntiShake.check(id)) {
            return;
        }
        if (id == R.id.closeBtn) {
            hideLast();
        } else if (id == R.id.lastPlayLayout) {
            if (BaseUtil.networkIsNotConnected()) {
                ToastUtil.show(BaseUtil.getResString(R.string.network_error));
                return;
            }
            // The stored id is parsed as a long; the card is hidden after the click whether or not
            // a course screen opened.
            if (!TextUtils.isEmpty(courseId)) {
                Bundle bundle = new Bundle();
                bundle.putLong("courseId", Long.parseLong(courseId));
                bundle.putInt("courseSource", courseSource);
                bundle.putString("title", mCourseName);
                bundle.putString("courseCoverUrl", mCourseCoverUrl);
                startActivity(bundle, CourseDetailsActivity.class);
            }
            hideLast();
        }

    }

    private void hideLast() {
        try {
            lastPlayLayout.setVisibility(View.GONE);
            // Putting null removes the key, so setShowLastData later reads the empty default and
            // keeps the card hidden.
            course.edit().putString("courseId", null).apply();
            showLast = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void getBundle(Intent intent) {
    }

    @Override
    public void getUnReadMsgNumber(String number) {
    }

    @Override
    public void getInfoBindSuccess(Student student) {
        if (student != null) {
            String contractPdf = student.getContractPdf();
            int isSign = student.isSign();
            showContractDialog(contractPdf, isSign);
        }
    }

    /**
     * The dialog appears only for a non-empty contract PDF with isSign 0, and is shown after 500
     * ms.
     */
    public void showContractDialog(String contractPdf, int isSign) {
        if (!TextUtils.isEmpty(contractPdf)) {
            //合同签署（0 未签署 1已签署）
            if (isSign == 0) {
                // The dialog is built once and reused, so its button keeps the contractPdf from
                // the first call.
                if (mSignContractDialog == null) {
                    mSignContractDialog = new WarnDialog(activity, "您还未签署协议，是否前往签署电子协议？").rightListener(() -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("contractPdf", contractPdf);
                        bundle.putInt("isSign", isSign);
                        startActivity(bundle, ElectronicContractActivity.class);
                    });
                }
                handler.postDelayed(() -> {
                    try {
                        mSignContractDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        onTrimMemory = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the video cache server and the HTTP proxy, detaches the tab listener and EventBus,
        // then releases all video players.
        VideoCacheServer.getInstance().stopRunning();
        HttpProxyCacheServer proxy = HttpProxyCacheServer.getProxy();
        proxy.shutdown();
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        EventBus.getDefault().unregister(this);
        Jzvd.releaseAllVideos();
        System.gc();
    }

    /**
     * Delivered on the main thread, so the card views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        switch (eventBean.getEventType()) {
            case 1:
                //登录成功
                setShowLastData();
                break;
            case 2:
            case 3:
                //退出登录,和切换至 学习计划时  隐藏上次学习课程;
                hideLast();
                break;
            default:
                break;
        }
    }

    /**
     * Rereads the stored course id each time, since hideLast may have removed it.
     */
    private void setShowLastData() {
        try {
            courseId = course.getString("courseId", "");
            // Example: signed in with courseId "42" on tab 0 makes the card visible; the same data
            // on tab 2 fills the card but keeps it gone.
            showLast = (SpUtil.isSign() && !TextUtils.isEmpty(courseId));
            if (showLast) { //有信息时设置布局显示
                mCourseName = course.getString("courseName", "");
                mCourseTitle.setText(mCourseName);
                mCourseTime.setText(course.getString("videoName", ""));
                mCourseCoverUrl = course.getString("courseCoverUrl", "");
                courseSource = course.getInt("courseSource", 0);
                ShowImageUtils.showImageView(activity, mCourseCoverUrl, mCourseImg);
            }
            lastPlayLayout.setVisibility(showLast && mTabLayout.getSelectedTabPosition() == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
