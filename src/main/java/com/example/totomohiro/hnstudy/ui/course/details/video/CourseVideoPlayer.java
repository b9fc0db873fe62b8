/*
 * Extends the JiaoZi standard player with one extra bottom-bar button whose taps go to a listener
 * set by the host screen. The button is built once in init, and afterwards only its visibility
 * changes, following the switch between full and normal screen.
 */
package com.example.totomohiro.hnstudy.ui.course.details.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;

import cn.jzvd.JzvdStd;

/**
 * The JiaoZi player of the course details, with a "选集" button in its bottom bar that shows only
 * in full screen and opens the video list there (SelectCourseDialog).
 */
public class CourseVideoPlayer extends JzvdStd {

    /**
     * Created in init, which the super constructor calls, so it has no initialiser here.
     */
    private TextView tvSelectVideo;

    /**
     * Null until the host sets it; taps then do nothing.
     */
    private View.OnClickListener mOnSelectVideoClick;

    public CourseVideoPlayer(Context context) {
        super(context);
    }

    public CourseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        // The super call sets up bottomContainer first, which the insertion below relies on.
        super.init(context);
        tvSelectVideo = new TextView(context);
        tvSelectVideo.setId(R.id.tv_select_video);
        tvSelectVideo.setText(R.string.select_video);
        tvSelectVideo.setTextColor(Color.WHITE);
        // Padding values are in pixels.
        tvSelectVideo.setPadding(20, 0, 20, 0);
        tvSelectVideo.setVisibility(GONE);
        tvSelectVideo.setOnClickListener(v -> {
            if (mOnSelectVideoClick != null) {
                mOnSelectVideoClick.onClick(v);
            }
        });
        // before the full-screen button, the last of the bottom bar
        bottomContainer.addView(tvSelectVideo, bottomContainer.getChildCount() - 1);
    }

    public void setOnSelectVideoClick(View.OnClickListener listener) {
        mOnSelectVideoClick = listener;
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        tvSelectVideo.setVisibility(VISIBLE);
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // The null check lets this run before init has created the button.
        if (tvSelectVideo != null) {
            tvSelectVideo.setVisibility(GONE);
        }
    }
}
