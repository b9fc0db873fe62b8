/*
 * Shows notices in a RecyclerView, one item_message_list row each, with the title, the creation
 * day and two click targets. MyHolder caches the inner item area, the two texts and the delete
 * view. onBindViewHolder fills them and sends clicks on the item area and on delete to the single
 * OnSelectListener. The adapter shows the caller's list directly, so removing a notice means
 * changing that list and notifying the adapter.
 */
package com.example.totomohiro.hnstudy.adapter.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.hnstudy.R;
import com.yz.base.util.DateTimeUtils;
import com.yz.net.bean.message.MessageBean;

import java.util.List;

/**
 * Notice rows for a SlideRecyclerView: the row's last child is the delete button that a swipe
 * reveals.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MyHolder> {

    private final List<MessageBean> listData;
    private final AppCompatActivity activity;
    private OnSelectListener mOnSelectListener;

    public MessageListAdapter(List<MessageBean> listData, AppCompatActivity activity) {
        this.listData = listData;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_message_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        MessageBean bean = listData.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(DateTimeUtils.timeFormat("yyyy-MM-dd", bean.getCreateTime()));
        // Clicks go on ll_item rather than the whole row, which keeps them apart from the delete
        // view in the same row. The position is read at click time, so after removals it is the
        // current one, or -1 (RecyclerView.NO_POSITION) while the row is being removed.
        holder.item.setOnClickListener(v -> mOnSelectListener.itemClickListener(v, holder.getAbsoluteAdapterPosition()));
        holder.delete.setOnClickListener(v -> mOnSelectListener.itemDeleteListener(v, holder.getAbsoluteAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        final View item;
        final TextView title;
        final TextView time;
        final TextView delete;

        MyHolder(View view) {
            super(view);
            item = view.findViewById(R.id.ll_item);
            title = view.findViewById(R.id.tv_title);
            time = view.findViewById(R.id.tv_time);
            delete = view.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Set this before the first click, because both handlers call the listener without a null
     * check.
     */
    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public interface OnSelectListener {
        void itemClickListener(View view, int position);

        void itemDeleteListener(View view, int position);
    }
}
