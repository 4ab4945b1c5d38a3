/*
 * RecyclerView adapter that shows one row per user name, each row reading as that user winning a
 * prize. The prize name for a row comes from cycling through the activity's awards by row
 * position.
 */
package com.talrarel.earnmoney.huodong;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;

import java.util.List;

/**
 * 活动页的中奖播报: 一行一个用户, 奖品按位置轮流取活动的奖品名
 */
public class SummerLuckyUserScrollAdapter extends RecyclerView.Adapter<SummerLuckyUserScrollAdapter.ViewHolder> {

    private final List<String> userNames;
    private final ActivitysInfo activitysInfo;

    public SummerLuckyUserScrollAdapter(List<String> userNames, ActivitysInfo activitysInfo) {
        this.userNames = userNames;
        this.activitysInfo = activitysInfo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_summer_lucky_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Awards repeat by position: with 3 awards, row 4 takes index 4 % 3 = 1. The award list
        // must not be empty, or the modulo divides by zero.
        String awardName = activitysInfo.activityBeanList.get(position % activitysInfo.activityBeanList.size()).awardName;
        holder.textView.setText(holder.itemView.getContext().getString(R.string.summer_lucky_user, userNames.get(position), awardName));
    }

    @Override
    public int getItemCount() {
        // Row count follows the user names only, and the awards just cycle beside them.
        return userNames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.summer_lucky_user_tv);
        }
    }
}
