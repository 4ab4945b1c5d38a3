/*
 * Has no layout: onCreate opens the lottery page through AwardConfig with the argument "0", then
 * finishes, so this activity does not stay on the back stack. MainHomeActivity behaves the same
 * way by inheritance.
 */
package com.talrarel.earnmoney.activities;

import android.app.Activity;
import android.os.Bundle;

import com.talrarel.earnmoney.huodong.lottery.config.AwardConfig;

/**
 * 九宫格抽奖: 打开当前的活动页 (Activity1019_24, 活动 "0")
 */
public class NineWheelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AwardConfig.gotoActivity(this, "0");
        finish();
    }
}
