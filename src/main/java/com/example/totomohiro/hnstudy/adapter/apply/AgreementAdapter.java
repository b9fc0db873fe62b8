/*
 * Shows a list of CheckInfoBean rows in a RecyclerView. Each row holds a one-based row number, the
 * bean's field and its content.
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
import com.yz.net.bean.apply.CheckInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AgreementAdapter extends RecyclerView.Adapter<AgreementAdapter.MyHolder> {
    private final List<CheckInfoBean> list;
    private final AppCompatActivity activity;

    public AgreementAdapter(AppCompatActivity activity, List<CheckInfoBean> list) {
        this.activity = activity;
        // A null list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
        this.list = list == null ? new ArrayList<>() : list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the activity's inflater and attachToRoot false, since RecyclerView
        // attaches the row itself.
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_agreement_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        CheckInfoBean bean = list.get(position);
        // Evaluated left to right, so position 0 becomes (0 + 1) + "" = "1". The string form
        // matters because setText with a bare int would be read as a resource id.
        holder.numText.setText(position + 1 + "");
        holder.nameText.setText(bean.getField());
        holder.statusText.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView numText;
        TextView nameText;
        TextView statusText;

        public MyHolder(View view) {
            super(view);
            numText = view.findViewById(R.id.numText);
            nameText = view.findViewById(R.id.nameText);
            statusText = view.findViewById(R.id.statusText);
        }
    }
}
