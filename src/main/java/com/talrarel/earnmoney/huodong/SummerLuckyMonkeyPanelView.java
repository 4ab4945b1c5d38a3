/*
 * Draws a 3x3 grid of text cells whose outer eight cells form a prize ring and whose center is
 * hidden. setData fills the ring with prize names and sets how many slots take part. startGame
 * animates a counter, and that value taken modulo the slot count picks the single highlighted
 * cell. The highlight therefore laps the ring and slows to a stop on the requested slot, while
 * isGameRunning reports whether the animation is still going.
 */
package com.talrarel.earnmoney.huodong;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 疯狂九宫格: 3x3 的格子, 外圈 8 格从左上角起顺时针是奖品位 0-7, 中间一格留给抽奖按钮.
 * startGame(pos) 让高亮绕圈跑几圈后停在奖品位 pos, 然后回调
 */
public class SummerLuckyMonkeyPanelView extends LinearLayout {

    public interface OnGameEndListener {
        void onGameEnd();
    }

    /** 奖品位 0-7 在 3x3 格子里的序号 (行 * 3 + 列) */
    private static final int[] RING = {0, 1, 2, 5, 8, 7, 6, 3};
    /** 停下前至少跑几圈 */
    private static final int LOOPS = 3;
    private static final long DURATION = 3000;

    private final TextView[] mCells = new TextView[9];
    /**
     * Number of ring slots in play. It defaults to all eight until setData narrows it, and it must
     * stay above zero because the animation takes the counter modulo it.
     */
    private int mSlotCount = RING.length;
    /**
     * True from startGame until the animation ends. It is cleared before the listener runs, so the
     * listener can start another game.
     */
    private boolean mGameRunning;

    public SummerLuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public SummerLuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(context);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            for (int col = 0; col < 3; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.parseColor("#943E00"));
                LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                lp.setMargins(4, 4, 4, 4);
                line.addView(cell, lp);
                mCells[row * 3 + col] = cell;
            }
        }
        // The center cell keeps its space in the layout but is not shown.
        mCells[4].setVisibility(INVISIBLE);
        // No slot equals -1, so this paints every ring cell unhighlighted.
        highlight(-1);
    }

    /**
     * 奖品位 i 显示 awards 的第 i 项 (最多 8 项)
     */
    public void setData(Context context, List<String> awards, String actId) {
        // Awards beyond eight are dropped. Ring slots past the award count get empty text and are
        // never lit, since the animated value is taken modulo this count.
        mSlotCount = Math.min(awards.size(), RING.length);
        for (int i = 0; i < RING.length; i++) {
            mCells[RING[i]].setText(i < mSlotCount ? awards.get(i) : "");
        }
    }

    public boolean isGameRunning() {
        return mGameRunning;
    }

    /**
     * 高亮跑 LOOPS 圈后停在奖品位 pos, 停下时回调 listener
     */
    public void startGame(int pos, OnGameEndListener listener) {
        mGameRunning = true;
        // The counter ends at LOOPS laps plus pos, so the final highlight is pos: with 8 slots and
        // pos 5 it runs 0..29, and 29 % 8 = 5. pos must be below mSlotCount for the highlight to
        // land on it.
        ValueAnimator animator = ValueAnimator.ofInt(0, LOOPS * mSlotCount + pos);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> highlight((Integer) animation.getAnimatedValue() % mSlotCount));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mGameRunning = false;
                listener.onGameEnd();
            }
        });
        animator.start();
    }

    private void highlight(int slot) {
        for (int i = 0; i < RING.length; i++) {
            // Each frame builds a fresh rounded background for every cell; the lit slot turns
            // yellow and all the others white.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(12);
            bg.setColor(i == slot ? Color.parseColor("#FFD54F") : Color.WHITE);
            mCells[RING[i]].setBackground(bg);
        }
    }
}
