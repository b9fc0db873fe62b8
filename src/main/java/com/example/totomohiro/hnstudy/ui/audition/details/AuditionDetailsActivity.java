/*
 * Shows one trial course. getBundle reads trialId, initView adds the video-list fragment with the
 * same id, and initData asks the presenter for the details, which come back to
 * getAuditionDetailsSuccess or getAuditionDetailsError. playVideo loads a given video into the
 * single JzvdStd player and starts it. The lifecycle overrides pass resume, pause, back and
 * destroy on to Jzvd's shared player state.
 */
package com.example.totomohiro.hnstudy.ui.audition.details;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.example.totomohiro.hnstudy.ui.audition.details.video.AuditionVideoFragment;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.online.VideoOnline;
import com.yz.net.bean.online.VideoOnlineTrial;
import com.yz.net.config.Urls;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * A trial course: its details, its videos (AuditionVideoFragment) and the player they play in.
 */
public class AuditionDetailsActivity extends BaseMVPActivity<AuditionDetailsContract.View, AuditionDetailsPresenter>
        implements AuditionDetailsContract.View {

    private int trialId;
    private JzvdStd mPlayer;
    private TextView tvTitle, tvProfessor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audition_details;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.audition_course);
    }

    @Override
    protected void getBundle(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing key leaves 0, which then goes to both the fragment and the details
            // request.
            trialId = extras.getInt("trialId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPlayer = findViewById(R.id.video_player);
        tvTitle = findViewById(R.id.tv_title);
        tvProfessor = findViewById(R.id.tv_professor);
        // Relies on getBundle having run first; otherwise the fragment gets trialId 0.
        Bundle bundle = new Bundle();
        bundle.putInt("trialId", trialId);
        AuditionVideoFragment fragment = new AuditionVideoFragment();
        fragment.setBundle(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getAuditionDetails(trialId);
        }
    }

    @Override
    public void getAuditionDetailsSuccess(VideoOnlineTrial trial) {
        // A null trial leaves the labels and the poster as they were.
        if (trial != null) {
            tvTitle.setText(trial.getTitle());
            tvProfessor.setText(trial.getProfessor());
            // The cover goes into the player's poster image, which shows before any video starts.
            ShowImageUtils.showImageView(activity, trial.getCoverUrl(), mPlayer.posterImageView);
        }
    }

    @Override
    public void getAuditionDetailsError(String message) {
        ToastUtil.show(message);
    }

    public void playVideo(VideoOnline video) {
        // The stored url is appended to Urls.MEDIA, and the video's name becomes the player title.
        mPlayer.setUp(Urls.MEDIA + video.getVideoUrl(), video.getVideoName());
        mPlayer.startVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // Jzvd gets the back press first, and the activity handles it only when Jzvd returns
        // false.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every video Jzvd holds once the activity is gone.
        Jzvd.releaseAllVideos();
    }
}
