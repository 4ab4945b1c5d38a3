/*
 * Looks up the lock-screen layout's views once and keeps them as public fields, so the fragment
 * reads them without repeated findViewById calls. Use inflate to create the layout, or bind to
 * wrap a root view that already exists.
 */
package com.talrarel.earnmoney.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.romainpiel.shimmer.ShimmerTextView;
import com.talrarel.earnmoney.R;

/**
 * 布局 frag_charging_lock 的绑定 (充电锁屏页 ChargeLockFragment 用): 手写的, 与数据绑定编译器生成的同名同字段
 */
public class FragChargingLockBinding {

    /**
     * bind casts the root to RelativeLayout, so a root of any other type throws
     * ClassCastException.
     */
    private final RelativeLayout rootView;
    public final TextView time;
    public final TextView date;
    public final TextView btnMore;
    public final TextView tvTips;
    public final LinearLayout gameContainer;
    public final LinearLayout wheelContainer;
    public final LinearLayout accountContainer;
    public final FrameLayout idiomContainer;
    public final ImageView ivPoint4;
    public final FrameLayout nativeAdContainer;
    public final ShimmerTextView shimmerText;

    private FragChargingLockBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        // A lookup returns null if its id is not in the layout, and that field then stays null.
        time = rootView.findViewById(R.id.time);
        date = rootView.findViewById(R.id.date);
        btnMore = rootView.findViewById(R.id.btn_more);
        tvTips = rootView.findViewById(R.id.tv_tips);
        gameContainer = rootView.findViewById(R.id.game_container);
        wheelContainer = rootView.findViewById(R.id.wheel_container);
        accountContainer = rootView.findViewById(R.id.account_container);
        idiomContainer = rootView.findViewById(R.id.idiom_container);
        ivPoint4 = rootView.findViewById(R.id.iv_point4);
        nativeAdContainer = rootView.findViewById(R.id.native_ad_container);
        shimmerText = rootView.findViewById(R.id.shimmer_text);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragChargingLockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that layout params still come from parent, then added by hand
        // when asked; parent must be non-null in that case.
        View root = inflater.inflate(R.layout.frag_charging_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragChargingLockBinding bind(View rootView) {
        return new FragChargingLockBinding((RelativeLayout) rootView);
    }
}
