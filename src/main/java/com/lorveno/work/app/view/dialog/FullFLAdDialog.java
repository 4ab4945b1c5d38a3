/*
 * A full-screen dialog that holds a feed-list ad, which only its close icon dismisses.
 */
package com.lorveno.work.app.view.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.manager.WeSdkManager;

/**
 * 奖励弹窗关闭后的全屏信息流广告, 右上角关闭
 */
public class FullFLAdDialog extends BaseDialog {

    private final LinearLayout adContainer;

    public FullFLAdDialog(Context context) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.dialog_full_fl_ad);
        // This is set after setContentView, so the window fills the whole screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The back key and outside taps do not close it.
        setCancelable(false);
        adContainer = findViewById(R.id.full_fl_ad_container);
        findViewById(R.id.full_fl_ad_close_iv).setOnClickListener(v -> dismiss());
    }

    /**
     * 展示已加载好的信息流
     */
    public void display(WeSdkManager.FeedListLoader loader) {
        show();
        loader.show(adContainer, true);
    }
}
