/*
 * Binds one row per award name and pairs each position with the entry at the same index in
 * activitysInfo.activityBeanList to look up that award's collected chip count. Counts are read
 * from SPUtil on every bind, so a refresh shows the latest stored values without rebuilding the
 * adapter.
 */
package com.talrarel.earnmoney.huodong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.huodong.lottery.config.ActivityTaskConfig;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;
import com.talrarel.earnmoney.utils.SPUtil;

import java.util.List;

/**
 * 活动页下方的奖品格子: 奖品名与已集到的碎片数 (n/chipNum)。
 * awardNames 与 activitysInfo.activityBeanList 一一对应 (活动页按 activityBeanList 的顺序填)。
 */
public class ActivityAwardAdapter extends RecyclerView.Adapter<ActivityAwardAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept as given, not copied; its size sets the item count.
     */
    private final List<String> awardNames;
    private final ActivitysInfo activitysInfo;

    public ActivityAwardAdapter(Context context, List<String> awardNames, ActivitysInfo activitysInfo, String activityId) {
        this.context = context;
        this.awardNames = awardNames;
        this.activitysInfo = activitysInfo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_activity_award, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This index must exist in activityBeanList, so that list must be at least as long as
        // awardNames.
        String awardId = activitysInfo.activityBeanList.get(position).awardId;
        // The key combines the activity id and the award id; a missing key reads as 0 chips.
        int chips = SPUtil.getInt(ActivityTaskConfig.getChipsCountKey(activitysInfo.actId, awardId), 0);
        holder.nameTv.setText(awardNames.get(position));
        // With 3 chips stored and chipNum 10, the format resource receives 3 and 10.
        holder.chipsTv.setText(context.getString(R.string.activity_award_chips, chips, activitysInfo.chipNum));
    }

    @Override
    public int getItemCount() {
        return awardNames.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView chipsTv;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.activity_award_name_tv);
            chipsTv = itemView.findViewById(R.id.activity_award_chips_tv);
        }
    }
}
