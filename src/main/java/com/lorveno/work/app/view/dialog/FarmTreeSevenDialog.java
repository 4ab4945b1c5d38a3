/*
 * Shows a coin-reward dialog that cannot be cancelled, titled "+" plus the response's
 * upgrade_reward and "金币", and closed by tapping watch_award_video_tv. Setting a feed-list ad unit
 * with setBottomFLAdUnit before displaySafely makes displaySafely also load an ad through
 * WeSdkManager. The ad is shown in the bottom container once loading succeeds.
 */
package com.lorveno.work.app.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.WeSdkManager;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;
import com.talrarel.earnmoney.utils.StringUtil;

public class FarmTreeSevenDialog extends Dialog {

    @BindView(R.id.award_coin_title_tv)
    TextView award_coin_title_tv;
    @BindView(R.id.watch_award_video_tv)
    TextView watch_award_video_tv;
    @BindView(R.id.rlBottomWrapper)
    RelativeLayout rlBottomWrapper;
    @BindView(R.id.bottom_ad_container)
    LinearLayout bottomAdContainer;
    Unbinder bind;
    TakeWaterReponse reponse;
    Context context;

    public FarmTreeSevenDialog(Context context, TakeWaterReponse response) {
        // Delegating first inflates and binds the layout, so the views exist before the text and
        // click listener are set; a null response keeps the layout's own title text.
        this(context, R.style.dialogNoBg);
        reponse = response;
        this.context = context;
        if (reponse != null)
            award_coin_title_tv.setText("+" + reponse.data.record.upgrade_reward + "金币");
        watch_award_video_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    private WeSdkManager.FeedListLoader bottomAdLoader;
    private String bottomFLUnit;
    private void loadAndShowBottomFLAd() {
        if (context == null) {
            return;
        }


        bottomAdLoader = WeSdkManager.get().loadFeedList(
                context, bottomFLUnit, WeSdkManager.layoutForBottomAlert_darkStyle(),
                WeSdkManager.FeedListScene.CHECK_IN, 52
        );

        // Only a true result makes the container visible and scales it in from 0 to 1 over 300 ms;
        // on false it stays as the layout left it.
        bottomAdLoader.observerComplete(aBoolean -> {
            if (aBoolean) {
                bottomAdContainer.setVisibility(View.VISIBLE);

                bottomAdLoader.show(bottomAdContainer);


                ObjectAnimator.ofFloat(bottomAdContainer, "scaleY", 0f, 1f)
                        .setDuration(300)
                        .start();
            }
        });

        // The wrapper becomes visible right away, before the load result arrives.
        rlBottomWrapper.setVisibility(View.VISIBLE);
    }
    public void displaySafely() {

        show();
        // Runs after show(); with no unit set, no ad is requested.
        if (!StringUtil.isEmpty(bottomFLUnit)) {
            loadAndShowBottomFLAd();
        }
    }

    public FarmTreeSevenDialog(Context context, int themeResId) {

        super(context, themeResId);
        View inflate = View.inflate(context, R.layout.dialog_farm_coin_layout, null);
        bind = ButterKnife.bind(this, inflate);
        setContentView(inflate);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public FarmTreeSevenDialog setBottomFLAdUnit(String bottomFLAdUnit) {
        this.bottomFLUnit = bottomFLAdUnit;
        return this;
    }


}
