/*
 * The same full-screen feed-list ad dialog as FullFLAdDialog, with no behavior of its own.
 */
package com.lorveno.work.app.view.dialog;

import android.content.Context;

/**
 * 奖励弹窗关闭后的全屏信息流广告 (GetGoldCoinsFive 系列用)
 */
public class FullFLAdTwoDialog extends FullFLAdDialog {

    public FullFLAdTwoDialog(Context context) {
        super(context);
    }
}
