/*
 * Intent extras give the course id, source, title and cover. initView builds the player and adds
 * both tab fragments with videos shown first, and initData loads the header from the presenter.
 * Playback always goes through playVideo, called by VideoFragment.play, which first closes out the
 * previous video with saveProgress and then starts and records the new one. saveProgress reports
 * position and watch time to the presenter and hands the position back to VideoFragment so a later
 * tap resumes there; it also runs on every pause.
 */
package com.example.totomohiro.hnstudy.ui.course.details;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.example.totomohiro.hnstudy.ui.course.SelectCourseDialog;
import com.example.totomohiro.hnstudy.ui.course.details.homework.HomeworkFragment;
import com.example.totomohiro.hnstudy.ui.course.details.video.CourseVideoPlayer;
import com.example.totomohiro.hnstudy.ui.course.details.video.VideoFragment;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.course.Course;
import com.yz.net.bean.course.CourseVideo;
import com.yz.net.config.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jzvd.Jzvd;

/**
 * A course: its player, its header, and the tabs of its videos and its homework. The video being
 * left (switching, leaving the screen) has its position saved and the operation logged; the
 * course and video played are kept in the "course" preferences for the main screen's last-course
 * banner.
 */
public class CourseDetailsActivity extends BaseMVPActivity<CourseDetailsContract.View, CourseDetailsPresenter>
        implements CourseDetailsContract.View, SelectCourseDialog.ChangeVideoAfterFullScreenListener, View.OnClickListener {

    private long courseId;
    private int courseSource;
    private String title;
    private String courseCoverUrl;

    private CourseVideoPlayer mPlayer;
    private TextView tvCourseTitle, tvProfessor, tvTabVideo, tvTabHomework;
    private VideoFragment mVideoFragment;
    private HomeworkFragment mHomeworkFragment;
    /**
     * The video in the player, or null before the first tap.
     */
    private CourseVideo mPlaying;
    /**
     * When the watching since the last report began (uptime ms).
     */
    private long mWatchStart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_details;
    }

    @Override
    protected String setTitle() {
        return title;
    }

    @Override
    protected void getBundle(Intent intent) {
        // Missing extras leave courseId 0 and the title and cover null; the select-video dialog
        // receives an empty title instead of null.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            courseId = extras.getLong("courseId");
            courseSource = extras.getInt("courseSource");
            title = extras.getString("title");
            courseCoverUrl = extras.getString("courseCoverUrl");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPlayer = findViewById(R.id.video_player);
        // The dialog reads the fragment's live list, and its picks come back through
        // onChangeVideoAfterFullScreen.
        mPlayer.setOnSelectVideoClick(v -> new SelectCourseDialog(activity, title == null ? "" : title, mVideoFragment.getVideoList(), this).show());
        ShowImageUtils.showImageView(activity, courseCoverUrl, mPlayer.posterImageView);
        tvCourseTitle = findViewById(R.id.tv_course_title);
        tvProfessor = findViewById(R.id.tv_professor);
        tvTabVideo = findViewById(R.id.tv_tab_video);
        tvTabHomework = findViewById(R.id.tv_tab_homework);
        tvTabVideo.setOnClickListener(this);
        tvTabVideo.setSelected(true);
        tvTabHomework.setOnClickListener(this);

        // Both fragments get the same bundle, which they read in setBundle before they are
        // attached.
        Bundle bundle = new Bundle();
        bundle.putLong("courseId", courseId);
        bundle.putInt("courseSource", courseSource);
        mVideoFragment = new VideoFragment();
        mVideoFragment.setBundle(bundle);
        mHomeworkFragment = new HomeworkFragment();
        mHomeworkFragment.setBundle(bundle);
        // Both fragments go into the same container with homework hidden, so tab switches only
        // toggle visibility and each fragment keeps its state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, mVideoFragment)
                .add(R.id.fl_content, mHomeworkFragment)
                .hide(mHomeworkFragment)
                .commit();
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getCourseDetails(courseId);
        }
    }

    @Override
    public void onGetCourseDetailsSuccess(Course course) {
        if (course != null) {
            tvCourseTitle.setText(course.getCourseName());
            tvProfessor.setText(course.getProfessor());
        }
    }

    @Override
    public void onGetCourseDetailsError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the video tab counts as the homework tab.
        boolean video = v.getId() == R.id.tv_tab_video;
        getSupportFragmentManager().beginTransaction()
                .show(video ? mVideoFragment : mHomeworkFragment)
                .hide(video ? mHomeworkFragment : mVideoFragment)
                .commit();
        tvTabVideo.setSelected(video);
        tvTabHomework.setSelected(!video);
    }

    /**
     * Saves where the current video was left, then plays this one from seconds.
     */
    public void playVideo(CourseVideo video, long seconds) {
        // Must run before mPlaying is replaced, since it reports on the video being left.
        saveProgress();
        mPlaying = video;
        // stays in full screen when changed there (SelectCourseDialog)
        mPlayer.setUp(Urls.MEDIA + video.getVideoUrl(), video.getVideoName(),
                mPlayer.screen == Jzvd.SCREEN_FULLSCREEN ? Jzvd.SCREEN_FULLSCREEN : Jzvd.SCREEN_NORMAL);
        // Saved positions are in seconds and the player seeks in milliseconds, so 90 s becomes
        // 90000 ms.
        mPlayer.seekToInAdvance = seconds * 1000;
        mPlayer.startVideo();
        // Starts the watch-time clock that saveProgress reads and resets.
        mWatchStart = SystemClock.uptimeMillis();
        // Written on every play, so the prefs always name the last video started; courseId is
        // stored as a string while courseSource stays an int.
        SpUtil.getEditor("course")
                .putString("courseId", String.valueOf(courseId))
                .putString("courseName", title)
                .putString("videoName", video.getVideoName())
                .putString("courseCoverUrl", courseCoverUrl)
                .putInt("courseSource", courseSource)
                .apply();
        // Logged after mPlaying is set, so the log names the new video with its start second.
        insertVideoLog(1, seconds);
    }

    @Override
    public void onChangeVideoAfterFullScreen(@NonNull CourseVideo courseVideo, int position) {
        // Routes through the fragment so the list selection, the saved position and the progress
        // report all match a tap in the list.
        mVideoFragment.play(position);
    }

    /**
     * Reports the current video's position (seconds) and the time watched since the last report.
     */
    private void saveProgress() {
        // Nothing is playing before the first tap, so there is nothing to report.
        if (mPlaying == null || mPresenter == null) {
            return;
        }
        // Player times come in milliseconds and are truncated to whole seconds, e.g. 65400 ms
        // gives 65.
        long current = mPlayer.getCurrentPositionWhenPlaying() / 1000;
        long total = mPlayer.getDuration() / 1000;
        // Watch time is the uptime elapsed since playVideo or the previous saveProgress;
        // restarting the clock here keeps each interval from being reported twice.
        long watch = (SystemClock.uptimeMillis() - mWatchStart) / 1000;
        mWatchStart = SystemClock.uptimeMillis();
        mPresenter.upVideoCurrentTime(mPlaying.getCourseVideoId(), current, total, watch);
        // A position of 0 is not stored, so a video left at its start keeps its earlier saved
        // position.
        if (current > 0) {
            mVideoFragment.savePosition(mPlaying.getCourseVideoId(), current);
        }
        insertVideoLog(2, current);
    }

    /**
     * operateType 1 = play, 2 = leave.
     */
    private void insertVideoLog(int operateType, long currentTime) {
        // A JSONException is only printed, and whatever was put before it is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("courseId", courseId);
            object.put("courseVideoId", mPlaying.getCourseVideoId());
            object.put("operateType", operateType);
            object.put("currentTime", currentTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPresenter.insertVideoLog(object);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is reported before the player pauses, so leaving the screen counts as
        // leaving the video.
        saveProgress();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress consumes the key when it leaves full screen, so back first exits full
        // screen and only then closes the screen.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player so no video keeps playing after the screen is gone.
        Jzvd.releaseAllVideos();
    }
}
