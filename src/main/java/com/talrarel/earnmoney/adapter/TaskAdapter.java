/*
 * Renders task rows from a private copy of the list given to setDataSource. One overload copies
 * every task; the other drops finished new-user tasks and hides the surrounding block when none
 * remain. Each bind picks the button text in a fixed order: a claimable new-user task first, then
 * the video task's remaining wait worked out from the stored watch time, then the default label.
 */
package com.talrarel.earnmoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager;
import com.talrarel.earnmoney.adapter.bean.TaskBean;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 赚钱任务列表: 图标、标题、说明、金币与按钮。新手任务完成后 (DONE) 不再列出;
 * 新手任务待领取 (RUN) 时按钮为"领取"; 看视频任务 (500) 在间隔内显示还要等的分钟数
 */
public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskHolder> {

    /**
     * Only this task id reads the clock in onBindViewHolder; every other id gets a wait of 0.
     */
    private static final int TASK_ID_VIDEO = 500;
    /** 两次看视频任务之间的间隔 (分钟) */
    private static final int VIDEO_DELAY_TIME = 5;

    private final Context context;
    /**
     * Owned copy that both overloads clear and refill, so later edits to the caller's list do not
     * reach the adapter.
     */
    private final List<TaskBean> beans = new ArrayList<>();
    /**
     * May stay null, in which case taps do nothing.
     */
    private OnTaskClickListener clickListener;

    public interface OnTaskClickListener {
        void onClick(TaskBean bean);
    }

    public TaskAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(OnTaskClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDataSource(List<TaskBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * 新手任务列表: 去掉已完成的, 一个都不剩时把 wrapper (新手任务整块) 隐藏
     */
    public void setDataSource(List<TaskBean> beans, View wrapper) {
        this.beans.clear();
        for (TaskBean bean : beans) {
            if (!NewUserTaskManager.isNewUserTaskDone(bean)) {
                this.beans.add(bean);
            }
        }
        // Visibility follows the filtered list, not the input: three tasks that are all done leave
        // it empty and hide the wrapper.
        wrapper.setVisibility(this.beans.isEmpty() ? View.GONE : View.VISIBLE);
        notifyDataSetChanged();
    }

    /**
     * 看视频任务的间隔 (分钟)
     */
    public int getVideoDelayTime() {
        return VIDEO_DELAY_TIME;
    }

    /**
     * 看视频任务还要等的分钟数, 不用等时为 0
     */
    private long getVideoWaitMinutes() {
        // Whole minutes since the stored watch time; integer division floors, so 3 min 40 s counts
        // as 3. With no stored time, the default of -1 makes the difference huge and the wait
        // becomes 0.
        long passed = (DateUtil.getNowMills() - SPUtil.getLong("watch_ad_timestamp", -1L)) / 1000 / 60;
        // Example: 3 minutes passed gives 5 - 3 = 2; 7 minutes gives -2, which is clamped to 0.
        return Math.max(0, VIDEO_DELAY_TIME - passed);
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        TaskBean bean = beans.get(position);
        holder.iconIv.setImageResource(bean.getIconSource());
        holder.titleTv.setText(bean.getTaskTitle());
        holder.contentTv.setText(bean.getTaskContent());
        holder.coinTv.setText(context.getString(R.string.task_item_coin, bean.getTaskCoins()));
        long waitMinutes = bean.getTaskId() == TASK_ID_VIDEO ? getVideoWaitMinutes() : 0;
        // Checked first, so a claimable new-user task shows the claim label whatever the wait.
        if (NewUserTaskManager.isNewUserTaskRun(bean)) {
            holder.buttonTv.setText(R.string.task_item_get);
        } else if (waitMinutes > 0) {
            holder.buttonTv.setText(context.getString(R.string.task_item_wait, (int) waitMinutes));
        } else {
            holder.buttonTv.setText(R.string.task_item_go);
        }
        // The listener is reset on every bind so that a recycled row reports the bean now at its
        // position.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    static class TaskHolder extends RecyclerView.ViewHolder {
        final ImageView iconIv;
        final TextView titleTv;
        final TextView contentTv;
        final TextView coinTv;
        final TextView buttonTv;

        TaskHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.task_item_icon);
            titleTv = itemView.findViewById(R.id.task_item_title);
            contentTv = itemView.findViewById(R.id.task_item_content);
            coinTv = itemView.findViewById(R.id.task_item_coin);
            buttonTv = itemView.findViewById(R.id.task_item_btn);
        }
    }
}
