/*
 * Binds invited-friend records to list rows: avatar, name, bound time, and a last column showing
 * the tree grade, or a fixed not-qualified text for type 2. The list and the type arrive together
 * through setDirectsBeanList, which redraws every row. Until then the list is null and shows no
 * rows.
 */
package com.raldeto.redorchard.ui.fruitranch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldeto.redorchard.R;
import com.talrarel.earnmoney.bean.MGMListBean;

import java.util.List;

public class InvitedRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MGMListBean.DataBean.DirectsBean> directsBeanList;
    /**
     * Page type passed with the list; only the value 2 changes how rows are drawn.
     */
    private int type;

    public InvitedRecordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDirectsBeanList(List<MGMListBean.DataBean.DirectsBean> directsBeanList, int type) {
        // Keeps the caller's list reference; null is accepted and counts as zero rows.
        this.directsBeanList = directsBeanList;
        this.type = type;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InvitedRecordViewHolder(inflater.inflate(R.layout.item_invited_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InvitedRecordViewHolder) {
            InvitedRecordViewHolder viewHolder = (InvitedRecordViewHolder)holder;
            // Position is always below getItemCount, so the list is non-null here.
            MGMListBean.DataBean.DirectsBean data = directsBeanList.get(position);

            // The placeholder shows while loading, and the same avatar shows if the load fails.
            Glide.with(context)
                    .load(data.avatar)
                    .placeholder(R.drawable.ic_avatar)
                    .error(R.drawable.ic_avatar)
                    .into(viewHolder.itemInvitedHeadIv);
            viewHolder.itemInvitedNameTv.setText(data.name);
            viewHolder.itemInvitedTimeTv.setText(data.boundAt);

            if (type == 2) {
                viewHolder.itemInvitedSeriesTv.setText("未满足条件");
            } else {
                // A grade of 3 shows as 3级.
                viewHolder.itemInvitedSeriesTv.setText(data.treeGrade + "级");
            }
        }
    }

    @Override
    public int getItemCount() {
        return directsBeanList == null ? 0 : directsBeanList.size();
    }

    /**
     * Looks up the four row views once per holder, so binding does not search the view tree each
     * time.
     */
    private static class InvitedRecordViewHolder extends RecyclerView.ViewHolder {
        ImageView itemInvitedHeadIv;
        TextView itemInvitedNameTv;
        TextView itemInvitedTimeTv;
        TextView itemInvitedSeriesTv;

        InvitedRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            itemInvitedHeadIv = itemView.findViewById(R.id.item_invited_head_iv);
            itemInvitedNameTv = itemView.findViewById(R.id.item_invited_name_tv);
            itemInvitedTimeTv = itemView.findViewById(R.id.item_invited_time_tv);
            itemInvitedSeriesTv = itemView.findViewById(R.id.item_invited_series_tv);
        }
    }
}
