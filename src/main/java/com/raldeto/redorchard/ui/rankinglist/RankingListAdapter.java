/*
 * Binds ranking entries to rows that show a rank badge or number, an avatar, a name, a gram count
 * and an optional cash reward line. RankingListFragment uses it for today's list and
 * YesterdayRankingListDialog for yesterday's. The adapter keeps the list it is given and reads it
 * on each bind.
 */
package com.raldeto.redorchard.ui.rankinglist;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldeto.redorchard.R;
import com.talrarel.earnmoney.bean.RankingListBean;

import java.util.List;

public class RankingListAdapter extends RecyclerView.Adapter {
  private final LayoutInflater inflater;
  private Context context;
  /**
   * Badge drawables for the top three rows, indexed by list position 0 to 2.
   */
  private int[] rankIcon = new int[]{R.drawable.one_ranking, R.drawable.two_ranking, R.drawable.three_ranking};
  private List<RankingListBean.DataBean.DataBeanListBean> rankingListBeans;

  public RankingListAdapter(Context context, List<RankingListBean.DataBean.DataBeanListBean> rankingListBeans) {
    this.context = context;
    this.rankingListBeans = rankingListBeans;
    inflater = LayoutInflater.from(context);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new RankingListViewHolder(inflater.inflate(R.layout.item_ranking_watch, parent, false));
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof RankingListViewHolder) {
      RankingListBean.DataBean.DataBeanListBean bean = rankingListBeans.get(position);
      RankingListViewHolder rankingListViewHolder = (RankingListViewHolder) holder;

      // The choice depends on list position, not bean.rank: positions 0 to 2 show a badge, and
      // position 3 onwards shows the number. Both visibilities are set on every bind because rows
      // are recycled.
      rankingListViewHolder.rankingIv.setVisibility(position <= 2 ? View.VISIBLE : View.GONE);
      rankingListViewHolder.rankingTv.setVisibility(position > 2 ? View.VISIBLE : View.GONE);

      if (position <= 2) {
        rankingListViewHolder.rankingIv.setImageResource(rankIcon[position]);
      }

      // The number is set for the top rows too, where it stays hidden.
      rankingListViewHolder.rankingTv.setText(String.valueOf(bean.rank));

      // The default avatar shows while loading and replaces any avatar that fails to load.
      Glide.with(context).load(bean.avatar).placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar).into(rankingListViewHolder.rankingUserHeaderIv);
      rankingListViewHolder.rankingUserNameTv.setText(bean.name);
      // For example, drops of 120 display as "120g".
      rankingListViewHolder.watchCountTv.setText(bean.drops + "g");

      // Html.fromHtml renders the font tag, so only the reward amount is coloured; a cashReward of
      // "5" shows 可得5元红包奖励 with the 5 in orange.
      String s = "可得<font color=\"#FF7E35\">" + bean.cashReward + "</font>元红包奖励";

      rankingListViewHolder.awardTv.setText(Html.fromHtml(s));
      // The reward line is hidden when cashReward is null or empty.
      rankingListViewHolder.awardTv.setVisibility(TextUtils.isEmpty(bean.cashReward) ? View.GONE : View.VISIBLE);

    }

  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return rankingListBeans == null ? 0 : rankingListBeans.size();
  }

  /**
   * Caches each row's views once so binding does not search the layout again.
   */
  private static class RankingListViewHolder extends RecyclerView.ViewHolder {
    ImageView rankingIv;
    TextView rankingTv;
    ImageView rankingUserHeaderIv;
    TextView rankingUserNameTv;
    TextView watchCountTv;
    TextView awardTv;

    RankingListViewHolder(View itemView) {
      super(itemView);
      rankingIv = itemView.findViewById(R.id.ranking_iv);
      rankingTv = itemView.findViewById(R.id.ranking_tv);
      rankingUserHeaderIv = itemView.findViewById(R.id.ranking_user_header_iv);
      rankingUserNameTv = itemView.findViewById(R.id.ranking_user_name_tv);
      watchCountTv = itemView.findViewById(R.id.watch_count_tv);
      awardTv = itemView.findViewById(R.id.award_tv);
    }
  }
}
