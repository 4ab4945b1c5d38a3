package com.talrarel.earnmoney.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.view.CmGameTopView;
import com.talrarel.earnmoney.R;
import com.talrarel.earnmoney.activities.GameActivity;
import com.talrarel.earnmoney.manager.RemoteConfigManager;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.ChargeLockBgUtils;
import com.talrarel.earnmoney.utils.DeviceUtils;
import com.talrarel.earnmoney.utils.StatusBarUtil;

/**
 * Lock page shown over the keyguard. It uses a two-page pager: page 1 holds the lock content and
 * page 0 is empty, so swiping the lock content away lands on page 0 and closes the activity.
 */
public class ChargeLockActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = ChargeLockActivity.class.getSimpleName();
    protected ViewPager viewPager;

    /**
     * The configured delay is a long narrowed to int, so a value above Integer.MAX_VALUE
     * milliseconds wraps around.
     */
    public static void startLockActivity(Context context) {
        Log.d(TAG, "startLockActivity");
        showLockScreen(context, (int)RemoteConfigManager.get().getScreenLockDelayTime());
    }

    /**
     * The enable flag is read when this is called, not when the delayed post runs. NEW_TASK lets a
     * non-Activity context such as a receiver or service start the activity. Any start failure is
     * swallowed so it cannot crash the main thread.
     */
    public static void showLockScreen(Context context, int delay) {
        if (RemoteConfigManager.get().getChargingLockEnable()) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                try {
                    Intent intent = new Intent(context, ChargeLockActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // ignore
                }
            }, delay);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in onCreate.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            // the back key must not leave the lock screen
            return true;
        } else {
            return super.onKeyDown(i, keyEvent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_charging_lock);
        StatusBarUtil.setTransparent(this);

        FrameLayout linWrapper = findViewById(R.id.linWrapper);
        try {
            ChargeLockBgUtils.setBackground(this, linWrapper);
        } catch (Exception e) {
            // ignore
        }
        viewPager = findViewById(R.id.view_pager);
        ScreenLockPageAdapter mPagerAdapter = new ScreenLockPageAdapter(getSupportFragmentManager());
        // The listener is added before setCurrentItem(1), so it receives onPageSelected(1). Page 1
        // does not finish the activity, so that call is harmless.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(mPagerAdapter);
        // Starting on page 1 puts the empty page to the left, which makes unlocking a swipe right.
        viewPager.setCurrentItem(1);
        LottieAnimationView animationView = findViewById(R.id.icon_red);
        // The red packet icon is hidden, and red_packet_show is reported only while it is visible.
        animationView.setVisibility(View.GONE);
        if (animationView.getVisibility() == View.VISIBLE) {
            ReportEventWrapper.get().reportEvent("red_packet_show");
        }
        animationView.setOnClickListener(v -> ReportEventWrapper.get().reportEvent("red_packet_click"));

        ReportEventWrapper.get().reportEvent("lock_screen_show");

        initCmGameMoveView();
    }

    @Override
    public void onAttachedToWindow() {
        // SHOW_WHEN_LOCKED draws the window above the keyguard. DISMISS_KEYGUARD drops a
        // non-secure keyguard, and KEEP_SCREEN_ON stops the screen timing out while this window is
        // shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onAttachedToWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected position:" + position);
        // Page 0 is the empty page, so arriving there means the user swiped the lock page off. The
        // fade replaces the default close animation.
        if (position == 0) {
            Log.d(TAG, "unlock screen");
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static class EmptyFragment extends Fragment {

        public static Fragment newInstance() {
            return new EmptyFragment();
        }

        @androidx.annotation.Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.frag_empty, container, false);
            return view;
        }
    }

    /**
     * Each fragment is created once and cached. getCount is fixed at 2, so the default branch only
     * runs if positions and count fall out of step.
     */
    public class ScreenLockPageAdapter extends FragmentPagerAdapter {
        private Fragment screenLockFragment;
        private Fragment emptyFragment;

        ScreenLockPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (emptyFragment == null) {
                        emptyFragment = EmptyFragment.newInstance();
                    }
                    return emptyFragment;
                case 1:
                    if (screenLockFragment == null) {
                        screenLockFragment = ChargeLockFragment.newInstance();
                    }
                    return screenLockFragment;
                default:
                    throw new IllegalStateException("Invalid position :" + position);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Adds a draggable floating game ball at the top right. The margins are given in dp and
     * converted to pixels, so 20dp at density 3 becomes 60px.
     */
    private void initCmGameMoveView() {
        CmGameSdk.initCmGameAccount();
        //set 事件回调 以及控件自定义
        LayoutInflater layoutInflater = LayoutInflater.from(ChargeLockActivity.this);
        View ball = layoutInflater.inflate(R.layout.layout_cm_view_2, null);
        //初始化云游戏的拖拽控件【此参考是小球】
        final CmGameTopView cmGameTopView = new CmGameTopView(ball, v -> {
            ReportEventWrapper.get().reportEvent("more_game_float");
            goToGameCenter();
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        layoutParams.rightMargin = DeviceUtils.dp2px(ChargeLockActivity.this, 20);
        layoutParams.topMargin = DeviceUtils.dp2px(ChargeLockActivity.this, 60);
        cmGameTopView.setLayoutParams(layoutParams);

        //控件是否能够拖动
        cmGameTopView.setMoveEnable(true);
        //玩游戏 返回是否需要展示
        cmGameTopView.setNeedShowAfterGameShow(true);
        cmGameTopView.setScreenCallback(new CmGameTopView.ScreenEventCallback() {
            @Override
            public void onViewVisible() {

            }

            @Override
            public void onScreenTouch(MotionEvent motionEvent) {

            }

            @Override
            public void onDrag(MotionEvent motionEvent) {
                Log.d("cmgamesdk_Main2Activity", "控件拖拽：" + motionEvent.getAction() + ":" + motionEvent.getX() + "," + motionEvent.getY());
            }
        });
        CmGameSdk.setMoveView(cmGameTopView);
    }

    /**
     * The game screen opens on top, and the lock activity stays underneath it.
     */
    private void goToGameCenter() {
        Intent intent = new Intent(this, GameActivity.class);
        this.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }
}
