/*
 * Question panel for the idiom game: setNewData stores two idioms and the answer character,
 * rebuilds the option grid and shows the coin again, then updateGame draws both idioms with the
 * answer slot blanked or filled. Option taps and the coin tap go to the listener; the view itself
 * does not judge answers.
 */
package com.lorveno.work.app.guessidiom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrarel.earnmoney.R;

import java.util.List;

/**
 * 猜成语的题面: 两条成语的答案字处留空, 下面是选项; 点选项把所选的字和答案交给 listener.
 * 右边的金币每题可点一次, 点了交给 listener (看视频领金币)
 */
public class GuessIdiomView extends LinearLayout {

    private final TextView tvIdiom1;
    private final TextView tvIdiom2;
    private final ImageView ivCoin;
    private final GridLayout answerGrid;
    private GuessIdiomOnclickAnwserLisener listener;
    private List<String> idioms;
    private String correctAnswer = "";

    public interface GuessIdiomOnclickAnwserLisener {
        void onClick(String anwser, String correctAnswer);

        void onCoinClick();
    }

    public GuessIdiomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_guess_idiom, this);
        tvIdiom1 = findViewById(R.id.tv_idiom_1);
        tvIdiom2 = findViewById(R.id.tv_idiom_2);
        ivCoin = findViewById(R.id.iv_idiom_coin);
        answerGrid = findViewById(R.id.grid_idiom_answer);
        // Hiding the coin before notifying makes it a one-tap reward per question; only setNewData
        // brings it back.
        ivCoin.setOnClickListener(v -> {
            ivCoin.setVisibility(View.GONE);
            if (listener != null) {
                listener.onCoinClick();
            }
        });
    }

    public void setListener(GuessIdiomOnclickAnwserLisener listener) {
        this.listener = listener;
    }

    /**
     * 新的一题: 两条成语, 选项, 答案字
     */
    public void setNewData(List<String> idiom, List<String> anwserKey, String answer, int playTimes) {
        this.idioms = idiom;
        this.correctAnswer = answer;
        answerGrid.removeAllViews();
        for (String word : anwserKey) {
            TextView tv = new TextView(getContext());
            tv.setText(word);
            tv.setTextSize(22);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.bg_btn_gold);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // 48dp square cells converted to pixels; the margins are raw pixels.
            lp.width = (int) (48 * getResources().getDisplayMetrics().density);
            lp.height = lp.width;
            lp.setMargins(8, 8, 8, 8);
            // correctAnswer is read from the field at tap time, so a tap pairs with the question
            // currently shown.
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(word, correctAnswer);
                }
            });
            answerGrid.addView(tv, lp);
        }
        ivCoin.setVisibility(View.VISIBLE);
        updateGame("");
    }

    /**
     * 空处填上所选的字, 空串则还原为空
     */
    public void updateGame(String anwser) {
        // Before the first setNewData there is nothing to draw.
        if (idioms == null) {
            return;
        }
        String blank = TextUtils.isEmpty(anwser) ? "＿" : anwser;
        // replace swaps every occurrence of the answer character, so 一马当先 with answer 马 and choice
        // 牛 becomes 一牛当先; the idiom list needs at least two entries.
        tvIdiom1.setText(idioms.get(0).replace(correctAnswer, blank));
        tvIdiom2.setText(idioms.get(1).replace(correctAnswer, blank));
    }
}
