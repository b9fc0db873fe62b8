/*
 * Shows lessons for sign-in in a RecyclerView, one item_sign_in row each. MyHolder caches six
 * views. onBindViewHolder fills the name, the time range and the status text, then wires the row
 * and its three buttons to the single OnSelectListener, each passing the holder's current
 * position. The list is held as passed, so the caller changes it and notifies the adapter.
 */
package com.example.totomohiro.hnstudy.adapter.signin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.hnstudy.R;
import com.yz.base.util.DateTimeUtils;
import com.yz.net.bean.SignInListBean;

import java.util.List;

/**
 * Lesson rows of the class attendance: name, time, state, and sign-in, sign-out and leave buttons.
 */
public class SigninListAdapter extends RecyclerView.Adapter<SigninListAdapter.MyHolder> {

    /**
     * Status labels indexed by signStatus, where 0 picks the first and 3 the last.
     */
    private static final String[] STATUS = {"未签到", "已签到", "已签退", "已请假"};

    private final AppCompatActivity activity;
    private final List<SignInListBean> listData;
    private OnSelectListener mOnSelectListener;

    public SigninListAdapter(AppCompatActivity activity, List<SignInListBean> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_sign_in, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        SignInListBean bean = listData.get(position);
        holder.name.setText(bean.getCourseName());
        // The begin carries the date and the time to the minute, the end only hour and minute,
        // joined by a spaced dash.
        holder.time.setText(DateTimeUtils.timeFormat("yyyy-MM-dd HH:mm", bean.getBeginTime())
                + " - " + DateTimeUtils.timeFormat("HH:mm", bean.getEndTime()));
        int status = bean.getSignStatus();
        // The range check keeps odd codes from indexing outside the array: 2 shows the third
        // label, while -1 or 4 show empty text.
        holder.status.setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
        // Positions are read when a view is clicked, so they follow the list after changes; they
        // can be -1 (RecyclerView.NO_POSITION) while a row is being removed, and listeners must
        // check for that.
        holder.itemView.setOnClickListener(v -> mOnSelectListener.itemClickListener(v, holder.getAbsoluteAdapterPosition()));
        holder.signIn.setOnClickListener(v -> mOnSelectListener.signInListener(v, holder.getAbsoluteAdapterPosition()));
        holder.signBack.setOnClickListener(v -> mOnSelectListener.signBackListener(v, holder.getAbsoluteAdapterPosition()));
        holder.leave.setOnClickListener(v -> mOnSelectListener.leaveListener(v, holder.getAbsoluteAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        final TextView name, time, status, signIn, signBack, leave;

        MyHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_course_name);
            time = view.findViewById(R.id.tv_time);
            status = view.findViewById(R.id.tv_status);
            signIn = view.findViewById(R.id.tv_sign_in);
            signBack = view.findViewById(R.id.tv_sign_back);
            leave = view.findViewById(R.id.tv_leave);
        }
    }

    /**
     * Set this before the list shows, because all four handlers call it with no null check.
     */
    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public interface OnSelectListener {
        void signInListener(View v, int pos);

        void signBackListener(View v, int pos);

        void leaveListener(View v, int pos);

        void itemClickListener(View view, int pos);
    }
}
