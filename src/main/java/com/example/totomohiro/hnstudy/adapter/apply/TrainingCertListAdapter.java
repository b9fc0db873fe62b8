/*
 * Shows training certificates in a RecyclerView, one row each from the shared item_apply_info
 * layout. onCreateViewHolder inflates a row and MyHolder caches its two text views.
 * onBindViewHolder fills them from the certificate at that position and hands tap and long press
 * to the single OnSelectListener. The list is the caller's own object, so the caller changes it
 * and then notifies the adapter.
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
import com.yz.net.bean.apply.TrainingCertListBean;

import java.util.List;

/**
 * Training certificates of the application: name, month obtained and issuing agency. A tap reports onItemListener, a long press onItemLongListener.
 */
public class TrainingCertListAdapter extends RecyclerView.Adapter<TrainingCertListAdapter.MyHolder> {

    private final List<TrainingCertListBean> list;
    private final AppCompatActivity activity;
    private OnSelectListener mOnSelectListener;

    public TrainingCertListAdapter(AppCompatActivity activity, List<TrainingCertListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; attachToRoot false leaves attaching to
        // RecyclerView.
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_apply_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        TrainingCertListBean bean = list.get(position);
        // The certificate name and its English name, separated by one space; a null part shows as
        // the word null.
        holder.title.setText(bean.getCertificationName() + " " + bean.getCertificationNameEn());
        // The year and month obtained come first, then the issuing agency after a space.
        holder.content.setText(DateTimeUtils.timeFormat("yyyy-MM", bean.getGetTime()) + " " + bean.getIssuingAgency());
        // The position captured here is the one of this bind, so rows must be rebound after the
        // list changes.
        holder.itemView.setOnClickListener(view -> mOnSelectListener.onItemListener(view, position));
        holder.itemView.setOnLongClickListener(view -> {
            mOnSelectListener.onItemLongListener(view, position);
            // Returning true ends the gesture as a long press, so no click is reported.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the title and content views found at inflation for every later bind.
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
