/*
 * setBundle supplies the course id and source before initData asks the presenter for the video
 * list. A non-empty list triggers a second request for saved positions, which fill mPositions. A
 * tap calls play, which marks the selection and hands the video with its saved seconds to
 * CourseDetailsActivity. That activity writes new positions back through savePosition when a video
 * is left, so the map stays current without refetching.
 */
package com.example.totomohiro.hnstudy.ui.course.details.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.course.SelectCourseAdapter;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.KLog;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.course.CourseVideo;
import com.yz.net.bean.course.VideoPositionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos of the course in the details screen, with the position saved for each; a tap plays
 * the video in the screen's player from there.
 */
public class VideoFragment extends BaseMVPFragment<VideoContract.View, VideoPresenter> implements VideoContract.View {

    /**
     * Shared with the adapter and returned by getVideoList to the full-screen dialog, so it is
     * cleared and refilled in place.
     */
    private final List<CourseVideo> mVideoList = new ArrayList<>();
    /**
     * courseVideoId -> saved position in seconds.
     */
    private final Map<Long, Long> mPositions = new HashMap<>();
    private SelectCourseAdapter mAdapter;
    private long courseId;
    /**
     * Only the value 1 changes the requested video type.
     */
    private int courseSource;

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            courseId = bundle.getLong("courseId");
            courseSource = bundle.getInt("courseSource");
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_course_video;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new SelectCourseAdapter(mVideoList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> play(position));
        Utils.setEmptyView(activity, recyclerView, mAdapter);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            // videoType "2" = the replays of a live course (courseSource 1), "1" = recorded videos
            mPresenter.getVideoList(courseId, courseSource == 1 ? "2" : "1");
        }
    }

    @Override
    public void onGetVideoListSuccess(PageInfo<CourseVideo> pageInfo) {
        mVideoList.clear();
        if (pageInfo != null && pageInfo.getContent() != null) {
            mVideoList.addAll(pageInfo.getContent());
        }
        mAdapter.notifyDataSetChanged();
        if (!mVideoList.isEmpty() && mPresenter != null) {
            // Positions are requested only when there are videos to match them to.
            mPresenter.getVideoListPosition(mVideoList, null);
        }
    }

    @Override
    public void onGetVideoListError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onVideoPosition(List<VideoPositionBean> positions) {
        // Later entries for the same id overwrite earlier ones, and a null list leaves the map as
        // it was.
        if (positions != null) {
            for (VideoPositionBean bean : positions) {
                mPositions.put(bean.getCourseVideoId(), bean.getCurrentTime());
            }
        }
    }

    @Override
    public void onVideoPositionError(String message) {
        // Position failures are only logged, so the videos then start from 0.
        KLog.e(message);
    }

    public List<CourseVideo> getVideoList() {
        return mVideoList;
    }

    /**
     * Marks the video as the one playing and plays it from its saved position; a video without a
     * url is ignored.
     */
    public void play(int position) {
        // Taps and the full-screen dialog both index this same list.
        CourseVideo video = mVideoList.get(position);
        if (TextUtils.isEmpty(video.getVideoUrl())) {
            return;
        }
        // Exactly one video is selected after this, compared by identity.
        for (CourseVideo v : mVideoList) {
            v.setSelect(v == video);
        }
        mAdapter.notifyDataSetChanged();
        // A video with no saved position starts at 0 seconds.
        Long seconds = mPositions.get(video.getCourseVideoId());
        ((CourseDetailsActivity) activity).playVideo(video, seconds == null ? 0 : seconds);
    }

    /**
     * Called by the activity when a video is left, so a later play resumes from there, e.g. at 125
     * seconds.
     */
    public void savePosition(long courseVideoId, long seconds) {
        mPositions.put(courseVideoId, seconds);
    }
}
