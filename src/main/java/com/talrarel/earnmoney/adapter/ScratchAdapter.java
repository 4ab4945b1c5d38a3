/*
 * Shows scratch cards in a RecyclerView with two view types, card rows and ad rows. setCards
 * replaces the list. onCreateViewHolder builds an ad row, a zero-height placeholder or a card row.
 * onBindViewHolder fills only card rows, and gives each one a click listener unless isWaiting says
 * the card is still cooling down. Taps go to the OnCardClickListener with the row's current
 * adapter position, while ad rows play a reward video instead.
 */
package com.talrarel.earnmoney.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.config.LuckyCard;
import com.talrarel.earnmoney.db.helper.LuckyCardRecordHelper;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.manager.RewardVideoManager;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 刮刮卡列表: 每张卡显示卡面与头奖; 刮过且还在等待 countDownDuration 的卡不能点。
 * 广告项 (isAd): 广告开关开着时点开看视频, 不是卡片; 关着时占一个空行
 */
public class ScratchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CARD = 0;
    private static final int TYPE_AD = 1;

    /**
     * Must be an Activity, because playAdVideo casts it in order to show the video.
     */
    private final Context context;
    private final List<LuckyCard> cards = new ArrayList<>();
    private OnCardClickListener clickListener;

    public interface OnCardClickListener {
        void onClick(int position);
    }

    public ScratchAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(OnCardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copies the given list, so later changes to the caller's list are not shown until setCards is
     * called again.
     */
    public void setCards(List<LuckyCard> cards) {
        this.cards.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    /**
     * 刮过的卡在 countDownDuration 之内还不能再刮
     */
    static boolean isWaiting(LuckyCard card) {
        long last = LuckyCardRecordHelper.getsInstance().getLastRecordTime(card.cardId);
        // last is compared with getTime, so it counts in milliseconds. With last 1000,
        // countDownDuration 600 and now 1500, the card waits; at now 1700 it is free. A last of 0
        // or below never counts as waiting.
        return last > 0 && last + card.countDownDuration > DateUtil2.getNowDate().getTime();
    }

    @Override
    public int getItemViewType(int position) {
        return cards.get(position).isAd ? TYPE_AD : TYPE_CARD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The ad flag is read when a holder is created, not when it is bound, so switching the
        // flag only changes rows built after that.
        if (viewType == TYPE_AD && SPUtil.getBoolean("sp_show_ad_open_id", false)) {
            View ad = LayoutInflater.from(context).inflate(R.layout.item_scratch_ad, parent, false);
            ad.setOnClickListener(v -> playAdVideo());
            return new RecyclerView.ViewHolder(ad) {
            };
        }
        if (viewType == TYPE_AD) {
            View empty = new View(context);
            // Zero height keeps the ad position in the list without taking visible space.
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_scratch_card, parent, false));
    }

    /**
     * 广告项的视频: 列表的视频广告位, 加载好就播
     */
    private void playAdVideo() {
        // The ad unit comes from remote config, and the video is displayed only after the load
        // reports ready.
        RewardVideoManager manager = RewardVideoManager.get(RemoteConfigManager.get().getLuckyCardIntoInfoVideoAdUnit());
        manager.loadIfNecessary(context, RewardVideoManager.RewardVideoScene.LuckyCard, new RewardVideoManager.OnVideoReadListener() {
            @Override
            public void onReady() {
                manager.displayIfReady((Activity) context);
            }

            @Override
            public void onLoaded() {
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad rows and placeholders have nothing to bind.
        if (!(holder instanceof CardHolder)) {
            return;
        }
        CardHolder cardHolder = (CardHolder) holder;
        LuckyCard card = cards.get(position);
        cardHolder.coverIv.setImageResource(card.cardCover);
        cardHolder.prizeTv.setText(context.getString(card.isCash ? R.string.scratch_item_cash_prize : R.string.scratch_item_prize, card.prizeNum));
        boolean waiting = isWaiting(card);
        cardHolder.waitingTv.setVisibility(waiting ? View.VISIBLE : View.GONE);
        // Setting null for waiting cards clears a listener that a recycled holder may still carry
        // from a free card.
        cardHolder.itemView.setOnClickListener(waiting ? null : v -> {
            if (clickListener != null) {
                // The position is read at tap time because the bound position can be stale after
                // list changes; it is NO_POSITION if the row was removed.
                clickListener.onClick(cardHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView coverIv;
        final TextView prizeTv;
        final TextView waitingTv;

        CardHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.scratch_item_cover);
            prizeTv = itemView.findViewById(R.id.scratch_item_prize);
            waitingTv = itemView.findViewById(R.id.scratch_item_waiting);
        }
    }
}
