/*
 * Hosts the fragment built by GuessIdiomFragment.newInstance(true) in the shared fragment_host
 * layout.
 */
package com.talrarel.earnmoney.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorveno.work.app.guessidiom.GuessIdiomFragment;
import com.talrarel.earnmoney.R;

/**
 * 猜成语页 (路由 mk://bakumon.me/idiom): 放 GuessIdiomFragment, 带返回键
 */
public class GuessIdiomHomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fragment_host);
        // Adding only on a fresh start avoids a second copy next to the one that the fragment
        // manager restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_host, GuessIdiomFragment.newInstance(true)).commit();
        }
    }
}
