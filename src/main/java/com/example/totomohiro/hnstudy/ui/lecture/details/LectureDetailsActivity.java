/*
 * Reads a lectureId extra, asks the presenter for that lecture in initData, then fills the title,
 * speaker, poster and player source from the result. The Jzvd player is bound to the activity
 * lifecycle: playback follows resume and pause, a back press goes to the player first, and destroy
 * releases all videos.
 */
package com.example.totomohiro.hnstudy.ui.lecture.details;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.course.lecture.Lecture;
import com.yz.net.config.Urls;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * A lecture: its title and speaker, and its video in the player.
 */
public class LectureDetailsActivity extends BaseMVPActivity<LectureDetailsContract.View, LectureDetailsPresenter>
        implements LectureDetailsContract.View {

    /**
     * Stays 0 when the intent has no extras, and is still sent to the presenter in that case.
     */
    private int lectureId;
    private JzvdStd mPlayer;
    private TextView tvTitle, tvProfessor;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lecture_details;
    }

    @Override
    protected String setTitle() {
        return getString(R.string.vip_lecture_hall);
    }

    @Override
    protected void getBundle(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            lectureId = extras.getInt("lectureId");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPlayer = findViewById(R.id.video_player);
        tvTitle = findViewById(R.id.tv_title);
        tvProfessor = findViewById(R.id.tv_professor);
    }

    @Override
    protected void initData() {
        if (mPresenter != null) {
            mPresenter.getLectureDetails(lectureId);
        }
    }

    @Override
    public void getLectureDetailsSuccess(Lecture lecture) {
        if (lecture != null) {
            tvTitle.setText(lecture.getLectureTitle());
            tvProfessor.setText(lecture.getProfessor());
            // The cover is loaded into the player's poster image. This happens even when the video
            // URL is empty.
            ShowImageUtils.showImageView(activity, lecture.getCoverUrl(), mPlayer.posterImageView);
            if (!TextUtils.isEmpty(lecture.getVideoUrl())) {
                // The lecture's video path is appended to Urls.MEDIA. An empty path leaves the
                // player without a source, while the title, speaker and poster still show.
                mPlayer.setUp(Urls.MEDIA + lecture.getVideoUrl(), lecture.getLectureTitle());
            }
        }
    }

    @Override
    public void getLectureDetailsError(String message) {
        ToastUtil.show(message);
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
        // When Jzvd.backPress returns true, the player has used the press, so the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }
}
