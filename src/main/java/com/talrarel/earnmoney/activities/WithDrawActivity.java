/*
 * Shows the coin balance and its cash value, and links to WithdrawActivity. The numbers are set in
 * onResume, not onCreate, so they are read again each time the page returns to the front.
 */
package com.talrarel.earnmoney.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raldeto.redorchard.ui.fruitranch.WithdrawActivity;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;

/**
 * 我的金币 (从"我的"页与种树页的提现入口进来): 金币余额与折合的元 (10000 金币 = 1 元),
 * "去提现"进入提现页 (WithdrawActivity, 向服务器申请提现)
 */
public class WithDrawActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_coin);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.withdraw_coin_title);
        findViewById(R.id.title_back).setOnClickListener(v -> finish());
        // The target is WithdrawActivity from the fruitranch package, a different class from this
        // one.
        findViewById(R.id.withdraw_coin_go).setOnClickListener(v -> startActivity(new Intent(this, WithdrawActivity.class)));
    }

    @Override
    protected void onResume() {
        // The cash figure divides by 10000f in floating point, so 25000 coins give 2.5 and 123
        // coins give 0.0123 before the string resource formats the value.
        super.onResume();
        // 提现回来后余额可能变了
        int coin = UserPersist.getCoinBalance();
        ((TextView) findViewById(R.id.withdraw_coin_num)).setText(String.valueOf(coin));
        ((TextView) findViewById(R.id.withdraw_coin_cash)).setText(getString(R.string.withdraw_coin_cash, coin / 10000f));
    }
}
