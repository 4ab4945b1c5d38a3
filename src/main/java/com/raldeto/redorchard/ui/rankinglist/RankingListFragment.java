/*
 * Shows today's ranking with the user's own entry and keeps yesterday's ranking ready in a dialog.
 * On first view creation it finds the views, rounds the card corners and requests both lists.
 * Today's answer fills the RecyclerView and the user header, and yesterday's answer builds the
 * dialog that the yesterday button later shows. The inflated view is cached, so later onCreateView
 * calls return it without repeating setup or loading. The rule dialog is created on first use and
 * then reused.
 */
package com.raldeto.redorchard.ui.rankinglist;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.view.RadiusViewOutlineProvider;
import com.talrarel.earnmoney.bean.RankingListBean;
import com.talrarel.earnmoney.manager.RestManager;
import com.lorveno.work.app.fragment._BaseFragment;

import java.util.List;

public class RankingListFragment extends _BaseFragment implements View.OnClickListener {

  private static final String TAG = "RankingListFragment";

  /**
   * Set by the Activity overload of onAttach; the back button relies on it, while context comes
   * from the Context overload.
   */
  private Activity activity;
  private Context context;
  private ImageView backIv;
  private ImageView yesterdayRankingListIv;
  private RecyclerView rankingListRv;
  private TextView rankingTv;
  private ImageView rankingIv;
  private TextView rankingNameTv;
  private TextView watchCountTv;
  private TextView ruleTv;
  /**
   * Holds the inflated tree so view creation after a detach reuses it instead of inflating and
   * loading again.
   */
  private View view;
  private RuleDialog ruleDialog;
  private YesterdayRankingListDialog yesterdayRankingListDialog;
  private RelativeLayout todayRankingListRL;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    if (view == null) {
      view = inflater.inflate(R.layout.fragment_ranking_list, container, false);
      findView(view);
      init();
      setListener();
    }
    return view;
  }

  private void findView(View view) {
    todayRankingListRL = view.findViewById(R.id.today_ranking_list_rl);
    backIv = view.findViewById(R.id.back_iv);
    yesterdayRankingListIv = view.findViewById(R.id.yesterday_ranking_list_iv);
    rankingListRv = view.findViewById(R.id.ranking_list_rv);
    rankingTv = view.findViewById(R.id.ranking_tv);
    rankingIv = view.findViewById(R.id.ranking_iv);
    rankingNameTv = view.findViewById(R.id.ranking_name_tv);
    watchCountTv = view.findViewById(R.id.watch_count_tv);
    ruleTv = view.findViewById(R.id.rule_tv);
  }

  private void init() {
    if (Build.VERSION.SDK_INT >= 21) {
      // Outline clipping needs API 21; on older versions the card keeps square corners.
      float radius = context.getResources().getDimension(R.dimen.dp_4);
      RadiusViewOutlineProvider radiusViewOutlineProvider = new RadiusViewOutlineProvider(radius);
      todayRankingListRL.setOutlineProvider(radiusViewOutlineProvider);
      todayRankingListRL.setClipToOutline(true);
    }

    rankingListRv.setLayoutManager(new LinearLayoutManager(context));
    loadData();
  }

  private void setListener() {
    backIv.setOnClickListener(this);
    yesterdayRankingListIv.setOnClickListener(this);
    ruleTv.setOnClickListener(this);
  }

  /**
   * Two independent requests whose answers may arrive in either order, since each one only touches
   * its own branch.
   */
  private void loadData() {
    loadRankingListData(true);
    loadRankingListData(false);
  }

  private void loadRankingListData(boolean isToday) {
    RestManager.get().getRankingList(context, isToday, new RestManager.RankingListCallBack() {

      @Override
      public void onSuccess(RankingListBean response) {
        // The answer can arrive after the user has left the screen: Glide cannot load into a
        // destroyed activity.
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        RankingListBean.DataBean data = response.data;
        // With no data, handling stops before any view is touched.
        if (response.data == null) {
          Log.i(TAG, "onFail isToday: " + isToday + "response.data: " + response.data);
          return;
        }

        if (isToday) {
          List<RankingListBean.DataBean.DataBeanListBean> dataBeanList = data.dataBeanList;
          RankingListAdapter rankingListAdapter = new RankingListAdapter(context, dataBeanList);
          rankingListRv.setAdapter(rankingListAdapter);

          RankingListBean.DataBean.UserDataBean userData = data.userData;
          // userData is read without a null check, so a response with data must also carry the
          // user's entry.
          rankingTv.setText(String.valueOf(userData.rank));

          Glide.with(context).load(userData.avatar).placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar).into(rankingIv);
          rankingNameTv.setText(userData.name);
          // Same gram suffix as the list rows, for example "120g".
          watchCountTv.setText(userData.drops + "g");
        } else {
          // The dialog is built but not shown here; a later answer replaces the earlier dialog.
          yesterdayRankingListDialog = new YesterdayRankingListDialog(context, response.data.dataBeanList);
        }
      }

      @Override
      public void onFail(String errMsg) {
        Log.i(TAG, "onFail isToday: " + isToday + " mes: " + errMsg);
      }
    });
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.back_iv) {
      // The back arrow delegates to the host activity's back handling.
      activity.onBackPressed();
    } else if (id == R.id.rule_tv) {
      clickRuleTv();
    } else if (id == R.id.yesterday_ranking_list_iv) {
      clickYesterdayRankingListIv();
    }
  }

  private void clickYesterdayRankingListIv() {
    // If yesterday's answer has not arrived or has failed, a tap only requests it again and shows
    // nothing, so the user must tap again once the answer is in.
    if (yesterdayRankingListDialog != null) {
      yesterdayRankingListDialog.show();
    } else {
      loadRankingListData(false);
    }
  }

  private void clickRuleTv() {
    if (ruleDialog == null) {
      // Built once and reused on every later tap.
      ruleDialog = new RuleDialog(context);
    }
    ruleDialog.show();
  }
}
