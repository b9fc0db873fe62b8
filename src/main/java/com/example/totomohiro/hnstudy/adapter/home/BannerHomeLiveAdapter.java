/*
 * Binds live-course cards in a banner: cover thumbnail, title, teacher, follower count, a follow
 * button and a live-status label. An unfollowed course gets a clickable follow button that posts
 * to the setFocus endpoint with the course id. On success the Course is marked followed, the
 * button is restyled and notifyDataSetChanged rebinds the card into the followed branch. On error
 * the message is logged and a retry toast is shown.
 */
package com.example.totomohiro.hnstudy.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.youth.banner.adapter.BannerAdapter;
import com.yz.base.util.BaseUtil;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.KLog;
import com.yz.base.util.SpUtil;
import com.yz.base.util.ToastUtil;
import com.yz.base.util.click.AntiShake;
import com.yz.net.NetWorkRequest;
import com.yz.net.bean.NetWorkBody;
import com.yz.net.bean.course.Course;
import com.yz.net.callback.NetWorkCallBack;

import java.util.List;

import org.json.JSONObject;

public class BannerHomeLiveAdapter extends BannerAdapter<Course, BannerHomeLiveAdapter.ViewHolder> {

    private final AppCompatActivity activity;
    /**
     * The inflater is created once from the activity and reused for every holder.
     */
    private final LayoutInflater mFrom;

    public BannerHomeLiveAdapter(AppCompatActivity activity, List<Course> mDatas) {
        super(mDatas);
        this.activity = activity;
        this.mFrom = LayoutInflater.from(activity);
    }


    @Override
    public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mFrom.inflate(R.layout.item_banner_live, parent, false));
    }

    @Override
    public void onBindView(ViewHolder holder, Course data, int position, int size) {
        // Appends the type=thumb parameter to the cover URL as given, so a thumbnail is loaded.
        ShowImageUtils.showImageView(activity, data.getCourseCoverUrl() + "&type=thumb", holder.mImageView);
        holder.mTextView.setText(data.getCourseTitle());
        holder.mTvTeacherName.setText(data.getProfessor());
        holder.mTvFocusNum.setText(data.getFocus() + "人已关注");
        // getIsFocus of 0 means not followed. Any other value takes the followed branch, which
        // sets no click listener.
        if (data.getIsFocus() == 0) {
            holder.mTvFocusOn.setText("关注");
            holder.mTvFocusOn.setBackgroundResource(R.drawable.bg_banner_home_live_focus_on);
            holder.mTvFocusOn.setTextColor(BaseUtil.getColor(R.color.white));
            holder.mTvFocusOn.setOnClickListener(view -> {
                // Returns early when AntiShake.check reports true for this view id, so that click
                // does nothing.
                if (AntiShake.check(view.getId()))return;
                // The request goes out only while the button still reads 关注 (follow) and
                // SpUtil.isSign() is true. Once the text becomes 已关注 (followed), further taps post
                // nothing.
                if (BaseUtil.getText(holder.mTvFocusOn).equals("关注") && SpUtil.isSign()) {
                    NetWorkRequest.getInstance().postJson("https://service.example/haip-biz/course/setFocus?courseId=" + data.getCourseId(), new JSONObject(), new NetWorkCallBack<String>() {
                        @Override
                        public void onSuccess(NetWorkBody<String> body) {
                            // The bound Course is updated first, so the rebind triggered by
                            // notifyDataSetChanged shows the followed state instead of reverting
                            // the button.
                            data.setIsFocus(1);
                            holder.mTvFocusOn.setBackgroundResource(0);
                            holder.mTvFocusOn.setTextColor(BaseUtil.getColor(R.color.colorPrimary));
                            holder.mTvFocusOn.setText("已关注");
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onError(NetWorkBody<String> body) {
                            KLog.e(body.getMessage());
                            ToastUtil.show("关注失败，请稍后重试");
                        }
                    });
                }
            });
        } else {
            holder.mTvFocusOn.setBackgroundResource(0);
            holder.mTvFocusOn.setTextColor(BaseUtil.getColor(R.color.colorPrimary));
            holder.mTvFocusOn.setText("已关注");
        }
        // Status codes map to labels. o shows 直播中 (live now). w shows the begin time formatted as
        // yyyy-MM-dd HH:mm:ss followed by 开播 (starts). e shows 观看回放 (watch replay). Null or any
        // other code leaves the label as it was.
        String liveStatus = data.getLiveStatus();
        if (liveStatus != null) {
            switch (liveStatus) {
                case "o":
                    holder.mTvLiveStatus.setText("直播中");
                    break;
                case "w":
                    holder.mTvLiveStatus.setText(DateTimeUtils.timeFormat("yyyy-MM-dd HH:mm:ss", data.getBeginTime()) + " 开播");
                    break;
                case "e":
                    holder.mTvLiveStatus.setText("观看回放");
                    break;
            }
        }
    }

    /**
     * Holds the card's views, looked up once per inflated item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mImageView;
        MaterialTextView mTextView;
        MaterialTextView mTvTeacherName;
        MaterialTextView mTvFocusOn;
        MaterialTextView mTvFocusNum;
        MaterialTextView mTvLiveStatus;

        ViewHolder(View view) {
            super(view);
            mImageView = view.findViewById(R.id.img);
            mTextView = view.findViewById(R.id.tv_title);
            mTvTeacherName = view.findViewById(R.id.tv_teacher_name);
            mTvFocusOn = view.findViewById(R.id.tv_focus_on);
            mTvFocusNum = view.findViewById(R.id.tv_focus_num);
            mTvLiveStatus = view.findViewById(R.id.tv_live_status);
        }
    }
}
