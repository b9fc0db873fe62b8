/*
 * Lists shared posts with the author's portrait and name, the title and content, comment and
 * praise counts, and up to three images. The image field is a pipe-separated string whose pieces
 * fill icon1 to icon3, and tapping an icon opens ShowImageActivity with that piece's URL. The flag
 * given at construction decides whether the delete button shows. Delete taps go to the listener
 * set through setOnSelectListener.
 */
package com.example.totomohiro.hnstudy.adapter.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.glide.ShowImageUtils;
import com.example.totomohiro.hnstudy.ui.image.ShowImageActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.yz.net.bean.ShareListBean;

import java.util.List;

public class ShareRecyclerAdapter extends RecyclerView.Adapter<ShareRecyclerAdapter.MyHolder>  {

    /**
     * The list is stored as passed, so changes the caller makes to it appear once the adapter is
     * notified.
     */
    private final List<ShareListBean> listShareData;
    private final AppCompatActivity activity;

    /**
     * Set through setOnSelectListener; it receives the delete callbacks.
     */
    private OnSelectListener mOnSelectListener;

    /**
     * Only a value of 1 shows the delete button on each item; any other value hides it.
     */
    private final int flag;

    public ShareRecyclerAdapter(AppCompatActivity activity, List<ShareListBean> listShareData, int flag) {
        this.activity = activity;
        this.listShareData = listShareData;
        this.flag =flag;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_share_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        ShareListBean bean = listShareData.get(position);
        holder.name.setText(bean.getStudentName());
        holder.title.setText(bean.getShareTitle());
        holder.content.setText(bean.getShareContent());
        // Concatenating with "" turns the counts into strings for setText.
        holder.commentNum.setText(bean.getComments() + "");
        holder.likeNum.setText(bean.getPraises()+"");
        String sharePic = bean.getSharePic();
        ShowImageUtils.showImageView(activity,  bean.getStudentPic(), holder.portrait);
        holder.deleteBtn.setVisibility(flag == 1? View.VISIBLE: View.GONE);
        // An empty or null sharePic hides the whole image row.
        if (TextUtils.isEmpty(sharePic)) {
            holder.iconLayout.setVisibility(View.GONE);
        } else {
            // The pipe is escaped because split takes a regular expression. For example
            // "a.jpg|b.jpg" gives two pieces, so icon1 and icon2 show and icon3 is hidden.
            String[] ss = sharePic.split("\\|");
            // A string of only separators, such as "|", splits into no pieces, and then none of
            // the branches below runs.
            if (ss.length > 0) {
                holder.iconLayout.setVisibility(View.VISIBLE);
                // Exactly one, two or three pieces each set the icon visibilities explicitly,
                // because holders are reused and may still carry another item's state.
                if (ss.length == 1) {
                    holder.icon1.setVisibility(View.VISIBLE);
                    holder.icon2.setVisibility(View.GONE);
                    holder.icon3.setVisibility(View.GONE);
                    ShowImageUtils.showImageView(activity,  ss[0], holder.icon1);
                }
                if (ss.length == 2) {
                    holder.icon1.setVisibility(View.VISIBLE);
                    holder.icon2.setVisibility(View.VISIBLE);
                    holder.icon3.setVisibility(View.GONE);
                    ShowImageUtils.showImageView(activity,  ss[0], holder.icon1);
                    ShowImageUtils.showImageView(activity,  ss[1], holder.icon2);
                }
                if (ss.length == 3) {
                    holder.icon1.setVisibility(View.VISIBLE);
                    holder.icon2.setVisibility(View.VISIBLE);
                    holder.icon3.setVisibility(View.VISIBLE);
                    ShowImageUtils.showImageView(activity,  ss[0], holder.icon1);
                    ShowImageUtils.showImageView(activity,  ss[1], holder.icon2);
                    ShowImageUtils.showImageView(activity, ss[2], holder.icon3);
                }
                // Each icon opens the piece at its own index in ShowImageActivity.
                holder.icon1.setOnClickListener(view -> jump2ShowImageActivity(ss[0]));
                holder.icon2.setOnClickListener(view -> jump2ShowImageActivity(ss[1]));
                holder.icon3.setOnClickListener(view -> jump2ShowImageActivity(ss[2]));
            }
        }
        // The delete button reports through itemDeleteListener, with the position captured when
        // this item was bound.
        holder.deleteBtn.setOnClickListener(view -> mOnSelectListener.itemDeleteListener(view, position));
    }

    /**
     * Passes the URL in a Bundle under the key "url" and starts ShowImageActivity from the hosting
     * activity.
     */
    private void jump2ShowImageActivity(String url) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return listShareData.size();
    }

    /**
     * Holds the item views, found once when the row is inflated.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        ShapeableImageView portrait;
        TextView name;
        TextView introduce;
        TextView title;
        TextView content;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        LinearLayout iconLayout;
        TextView commentNum;
        TextView likeNum;
        LinearLayout item;
        ImageView deleteBtn;

        public MyHolder(View view){
            super(view);
            portrait=view.findViewById(R.id.portrait);
            name=view.findViewById(R.id.name);
            introduce=view.findViewById(R.id.introduce);
            title=view.findViewById(R.id.title);
            content=view.findViewById(R.id.content);
            icon1=view.findViewById(R.id.icon1);
            icon2=view.findViewById(R.id.icon2);
            icon3=view.findViewById(R.id.icon3);
            iconLayout=view.findViewById(R.id.iconLayout);
            commentNum=view.findViewById(R.id.commentNum);
            likeNum=view.findViewById(R.id.likeNum);
            item=view.findViewById(R.id.item);
            deleteBtn=view.findViewById(R.id.deleteBtn);
        }
    }

    /**
     * Replaces any earlier listener. The delete lambda reads this field at tap time, so it calls
     * whichever listener is set then.
     */
    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    /**
     * Callbacks for item actions. This adapter only calls itemDeleteListener, from the delete
     * button.
     */
    public interface OnSelectListener {
        void itemClickListener(View view, int position);
        void itemDeleteListener(View view, int position);
    }
}
