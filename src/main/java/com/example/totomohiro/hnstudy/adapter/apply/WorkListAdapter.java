/*
 * Shows work experience in a RecyclerView, one row each from the shared item_apply_info layout.
 * onCreateViewHolder inflates a row and MyHolder caches its title and content views.
 * onBindViewHolder fills them from the job at that position and forwards tap and long press to the
 * single OnSelectListener. The adapter shows the caller's list itself, so the caller edits it and
 * calls a notify method afterwards.
 */
package com.example.totomohiro.hnstudy.adapter.apply;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.hnstudy.R;
import com.yz.base.util.DateTimeUtils;
import com.yz.net.bean.apply.StudentWorkListBean;

import java.util.List;

/**
 * Work experience of the application: company, position and period. A tap reports onItemListener, a long press onItemLongListener.
 */
public class WorkListAdapter extends RecyclerView.Adapter<WorkListAdapter.MyHolder> {

    private final List<StudentWorkListBean> list;
    private final AppCompatActivity activity;
    private OnSelectListener mOnSelectListener;

    public WorkListAdapter(AppCompatActivity activity, List<StudentWorkListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView places the row in the parent itself.
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_apply_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        StudentWorkListBean bean = list.get(position);
        // Company and position are joined by a space; a null value prints as the word null.
        holder.title.setText(bean.getCompanyName() + " " + bean.getPosition());
        // Begin and end are cut to year and month and joined by a spaced tilde, as in the
        // education rows.
        holder.content.setText(DateTimeUtils.timeFormat("yyyy-MM", bean.getBeginTime()) + " ~ " + DateTimeUtils.timeFormat("yyyy-MM", bean.getEndTime()));
        // The listener gets the position of this bind, which matches the list only while rows are
        // rebound after changes.
        holder.itemView.setOnClickListener(view -> mOnSelectListener.onItemListener(view, position));
        holder.itemView.setOnLongClickListener(view -> {
            mOnSelectListener.onItemLongListener(view, position);
            // True consumes the long press, so a click does not follow it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the two text views once per inflated row.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        public MyHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            content = view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Must be set before the list is shown, because the item handlers call it directly.
     */
    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public interface OnSelectListener {
        void onItemListener(View view, int position);

        void onItemLongListener(View view, int position);
    }
}
