/*
 * Shows the videos of one trial course in a list and sends a tapped video to the hosting details
 * activity to play. The trial id arrives through setBundle, initView builds the list over
 * mVideoList, and initData asks the presenter for the videos. The success callback refills that
 * same list, so the adapter, which holds it, sees the new rows.
 */
package com.example.totomohiro.hnstudy.ui.audition.details.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.audition.AuditionVideoAdapter;
import com.example.totomohiro.hnstudy.ui.audition.details.AuditionDetailsActivity;
import com.example.totomohiro.hnstudy.utils.Utils;
import com.yz.base.mvp.BaseMVPFragment;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.PageInfo;
import com.yz.net.bean.online.VideoOnline;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of a trial course; a tap plays one in the details screen's player.
 */
public class AuditionVideoFragment extends BaseMVPFragment<AuditionVideoContract.View, AuditionVideoPresenter> implements AuditionVideoContract.View {

    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private final List<VideoOnline> mVideoList = new ArrayList<>();
    private AuditionVideoAdapter mAdapter;
    /**
     * Stays 0 when no bundle is set, and 0 is then what gets sent to the presenter.
     */
    private int trialId;

    @Override
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            trialId = bundle.getInt("trialId");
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
        mAdapter = new AuditionVideoAdapter(mVideoList);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoOnline video = mVideoList.get(position);
            // Videos without a url are ignored, and the cast requires the fragment to sit in an
            // AuditionDetailsActivity.
            if (!TextUtils.isEmpty(video.getVideoUrl())) {
                ((AuditionDetailsActivity) activity).playVideo(video);
            }
        });
        Utils.setEmptyView(activity, recyclerView, mAdapter);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getVideoList(trialId);
        }
    }

    @Override
    public void getVideoListSuccess(PageInfo<VideoOnline> pageInfo) {
        // A null page or null content leaves the list empty, so the empty view shows.
        mVideoList.clear();
        if (pageInfo != null && pageInfo.getContent() != null) {
            mVideoList.addAll(pageInfo.getContent());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getVideoListError(String message) {
        ToastUtil.show(message);
    }
}
