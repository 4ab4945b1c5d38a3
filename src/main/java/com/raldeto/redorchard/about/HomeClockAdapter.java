/*
 * Lists the check-in rows of one time period and decides, for each row, whether its button checks
 * in, makes up a missed check-in or does nothing. The bean's three parallel arrays give each row's
 * name, time range and done flag by index, and the row count comes from the names array. Clicks go
 * to the OnClickListener with the row position and type "1" or "2".
 */
package com.raldeto.redorchard.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.redorchard.R;
import com.talrarel.earnmoney.utils.DateUtil2;

import java.util.Calendar;

/**
 * 打卡页上午时段的列表: 每项显示名称、时间段和按钮. 已打卡的不能再点; 当前在时间段内点"打卡"(类型 "1"),
 * 时间段已过点"补卡"(类型 "2"), 还没到的不能点
 */
public class HomeClockAdapter extends RecyclerView.Adapter<HomeClockAdapter.ViewHolder> {

    private static final String TYPE_CLOCK = "1";
    private static final String TYPE_MAKE_UP = "2";

    private final Context context;
    /**
     * The bean's arrays are read on every bind, so new flags set through setIsSelect show only
     * after the adapter is notified.
     */
    private final HomeClockOneBean bean;
    private OnClickListener clickListener;

    public HomeClockAdapter(Context context, HomeClockOneBean bean) {
        this.context = context;
        this.bean = bean;
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_clock, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvContent.setText(bean.getContent()[position]);
        holder.tvTime.setText(bean.getTime()[position]);
        String type = null;
        // Boolean.TRUE.equals treats a null flag as not done.
        if (Boolean.TRUE.equals(bean.getIsSelect()[position])) {
            holder.tvButton.setText("已打卡");
        } else {
            // 时间按 HHmm 比较, 如 "08:00-9:00" 为 800 到 900
            String[] range = bean.getTime()[position].split("-");
            Calendar now = Calendar.getInstance();
            now.setTime(DateUtil2.getNowDate());
            // The current time is written as HHmm, so 14:05 becomes 1405, on the same scale as
            // toHhmm.
            int current = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
            // The end time is checked first, so with a range of 800 to 900, a time of exactly 900
            // is already a make-up; the end is exclusive for check-in.
            if (current >= toHhmm(range[1])) {
                holder.tvButton.setText("补卡");
                type = TYPE_MAKE_UP;
            } else if (current >= toHhmm(range[0])) {
                holder.tvButton.setText("打卡");
                type = TYPE_CLOCK;
            } else {
                holder.tvButton.setText("未开始");
            }
        }
        final String clickType = type;
        // Rows without a type get a null listener, so "已打卡" and "未开始" buttons do nothing, and a
        // recycled holder drops the previous row's listener.
        holder.tvButton.setOnClickListener(clickType == null ? null : v -> {
            if (clickListener != null) {
                clickListener.onClick(position, clickType);
            }
        });
    }

    private static int toHhmm(String time) {
        String[] hm = time.split(":");
        // Hours and minutes are trimmed and parsed separately, so "9:00" and "09:00" both give
        // 900. A time without ":" or a range without "-" throws.
        return Integer.parseInt(hm[0].trim()) * 100 + Integer.parseInt(hm[1].trim());
    }

    @Override
    public int getItemCount() {
        return bean.getContent().length;
    }

    public interface OnClickListener {
        void onClick(int position, String type);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvTime;
        TextView tvButton;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.item_home_clock_content);
            tvTime = itemView.findViewById(R.id.item_home_clock_time);
            tvButton = itemView.findViewById(R.id.item_home_clock_btn);
        }
    }
}
