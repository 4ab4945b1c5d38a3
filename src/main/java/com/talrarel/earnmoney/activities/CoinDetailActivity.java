/*
 * Lists the local coin records. onCreate reads the history from CoinRecordHelper once and shows it
 * in a RecyclerView through CoinRecordAdapter. It shows the empty view when the list has no rows.
 * Each row gets a source label from getTypeName, the time formatted with DateUtil, and the amount
 * through a string resource.
 */
package com.talrarel.earnmoney.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.db.entity.CoinRecordEntity;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.utils.DateUtil;

import java.util.List;

/**
 * 金币明细: 本地金币记录 (CoinRecordHelper), 最新的在前
 */
public class CoinDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coin_detail);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.coin_detail_title);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());

        // The adapter keeps this same list, so its size decides both the row count and the empty
        // view below.
        List<CoinRecordEntity> records = CoinRecordHelper.getsInstance().getHistory();
        RecyclerView recyclerView = findViewById(R.id.coin_detail_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new CoinRecordAdapter(records));
        // The empty view and the list are separate views; only the empty view's visibility changes
        // here, and the list stays as it is.
        findViewById(R.id.coin_detail_empty).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 记录的来源名称, 类型见 CoinRecordHelper
     */
    static String getTypeName(int type) {
        // This range is checked before the switch, so every type from 10 to 14 gets the same
        // label. For example, type 12 returns the range label, while type 9 falls through to its
        // own case.
        if (type >= 10 && type <= 14) {
            return "转盘宝箱";
        }
        switch (type) {
            case 1:
                return "刮刮卡";
            case 2:
                return "幸运转盘";
            case 3:
                return "幸运转盘大奖";
            case 4:
                return "猜成语";
            case 5:
                return "签到";
            case 6:
                return "看视频";
            case 7:
                return "新人礼包";
            case 8:
                return "活动奖励";
            case 9:
                return "开宝箱";
            case 15:
                return "悬浮金币";
            case 16:
                return "打卡";
            case 17:
                return "补卡";
            case 18:
                return "打卡补签";
            case 19:
                return "微信分享";
            case 20:
                return "终极红包";
            case 21:
                return "成语金币";
            case 201:
                return "猜成语翻倍";
            case 202:
                return "幸运转盘翻倍";
            case 207:
                return "刮刮卡翻倍";
            case 208:
                return "游戏翻倍";
            case 400:
                return "玩游戏";
            // Unknown types, such as 22 or 300, get the generic reward label instead of failing.
            default:
                return "金币奖励";
        }
    }

    /**
     * Binds rows straight from the list it is given and neither copies nor sorts it, so the row
     * order is the order CoinRecordHelper returned.
     */
    static class CoinRecordAdapter extends RecyclerView.Adapter<CoinRecordAdapter.Holder> {
        private final List<CoinRecordEntity> records;

        CoinRecordAdapter(List<CoinRecordEntity> records) {
            this.records = records;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coin_detail, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // position stays within records because getItemCount reports that list's size.
            CoinRecordEntity record = records.get(position);
            holder.nameTv.setText(getTypeName(record.type));
            holder.timeTv.setText(DateUtil.millis2String(record.time, DateUtil.DEFAULT_FORMAT));
            // The amount is formatted into the coin_detail_amount resource using the row view's
            // own context.
            holder.amountTv.setText(holder.itemView.getContext().getString(R.string.coin_detail_amount, record.amount));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * Looks up the three text views once per row view, so binding does not search the view
         * tree again.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView nameTv;
            final TextView timeTv;
            final TextView amountTv;

            Holder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.coin_detail_item_name);
                timeTv = itemView.findViewById(R.id.coin_detail_item_time);
                amountTv = itemView.findViewById(R.id.coin_detail_item_amount);
            }
        }
    }
}
