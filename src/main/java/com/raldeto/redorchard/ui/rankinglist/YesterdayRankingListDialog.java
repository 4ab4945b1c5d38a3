/*
 * A dialog that fills the screen and lists yesterday's ranking through RankingListAdapter, headed
 * by yesterday's date. The constructor sets the content and binds the list at once, so the entries
 * are fixed at construction, while onCreate only resizes the window when the dialog is first
 * shown.
 */
package com.raldeto.redorchard.ui.rankinglist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.redorchard.R;
import com.talrarel.earnmoney.bean.RankingListBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YesterdayRankingListDialog extends Dialog {
  private Context context;
  private List<RankingListBean.DataBean.DataBeanListBean> rankingListBeans;

  public YesterdayRankingListDialog(Context context, List<RankingListBean.DataBean.DataBeanListBean> rankingListBeans) {
    // Uses the dialogNoBg theme by default.
    this(context, R.style.dialogNoBg, rankingListBeans);
  }

  public YesterdayRankingListDialog(Context context, int themeResId, List<RankingListBean.DataBean.DataBeanListBean> rankingListBeans) {
    super(context, themeResId);
    this.rankingListBeans = rankingListBeans;
    this.context = context;
    setContentView(R.layout.dialog_yesterday_ranking_list);
    ImageView closeIv = findViewById(R.id.close_iv);
    closeIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    TextView dataTv = findViewById(R.id.data_tv);
    RecyclerView rankingListRl = findViewById(R.id.ranking_list_rl);
    dataTv.setText(getYesterdayTime());
    rankingListRl.setLayoutManager(new LinearLayoutManager(context));

    RankingListAdapter rankingListAdapter = new RankingListAdapter(context, rankingListBeans);
    rankingListRl.setAdapter(rankingListAdapter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Window window = getWindow();
    if (window != null) {
      // Clearing the decor padding and setting both dimensions to MATCH_PARENT makes the content
      // fill the screen instead of the default inset dialog size.
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      window.setAttributes(layoutParams);
    }
  }

  /**
   * Calendar.add rolls over months and years, so on the first day of a month this gives the last
   * day of the previous month, formatted as year-month-day in the device's default time zone.
   */
  private String getYesterdayTime() {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, -1);
    Date date = calendar.getTime();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    return sdf.format(date);
  }
}
