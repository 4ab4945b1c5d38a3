/*
 * Runs the app's main screen: a ViewPager of fragments kept in step with a bottom navigation bar,
 * where a stored ad flag selects five pages or three. onCreate builds the view, but the tabs are
 * built only once a stored user exists or the visitor login returns. At that point the new-user
 * gift dialog is offered and any "intent_goto" extra is routed; onNewIntent routes later extras
 * the same way. EventBus events drive the new-user coin claim and a seasonal dialog. A result from
 * the record-adding screen starts a coin task whose reward dialog can be doubled through a
 * rewarded ad, and saving state clears the fragment manager's saved flag by reflection.
 */
package com.raldeto.redorchard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.about.MineFragment;
import com.raldeto.redorchard.ad.AdConstant;
import com.raldeto.redorchard.ad.TaurusAdSdkHelper;
import com.raldeto.redorchard.event.NoviceGiftEvent;
import com.raldeto.redorchard.ui.account.AccountTaskDialog;
import com.raldeto.redorchard.ui.base.BaseActivity;
import com.raldeto.redorchard.ui.fruitranch.FruitRanchFragment;
import com.raldeto.redorchard.ui.home.ClockFragment;
import com.raldeto.redorchard.ui.home.HomeFragment;
import com.raldeto.redorchard.ui.planttree.PlantTreeFragment;
import com.raldeto.redorchard.ui.view.dialog.GetNoviceGiftPackSuccessDiaFragment;
import com.raldeto.redorchard.utils.ProfitUtils;
import com.raldeto.redorchard.utils.SPUtils;
import com.raldeto.redorchard.utils.StatisticManager;
import com.talrarel.earnmoney.activities.GameActivity;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.adapter.bean.NewUserTaskManager;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.fragments.MainDaCareFragment;
import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.summerDialog.SummerEnterTipsDialog;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.ReportAdPoint;
import com.talrarel.earnmoney.models.rest.SubmitTaskResponse;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.stat.wrapper.ReportEventWrapper;
import com.talrarel.earnmoney.utils.ABFunctionUtils;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.SPUtil;
import com.talrarel.earnmoney.utils.ToastUtil;
import com.talrarel.earnmoney.view.LoginFailedDialogFragment;
import com.talrarel.earnmoney.view.SystemUtil;
import com.talrarel.earnmoney.view.alert.ProgressDialog;
import com.taurusx.ads.core.api.TaurusXAdLoader;
import com.taurusx.ads.core.api.ad.InterstitialAd;
import com.tencent.bugly.beta.Beta;
import com.lorveno.work.app.bean.UpdateNewPeopleRedPacketBean;
import com.lorveno.work.app.manager.CoinRuleManager;
import com.lorveno.work.app.manager.CoinStageManager;
import com.lorveno.work.app.manager.CoinTaskConfig;
import com.lorveno.work.app.utils.AdTaurusUtils;
import com.lorveno.work.app.utils.AdUtils;
import com.lorveno.work.app.utils.TaskHelper;
import com.lorveno.work.app.view.dialog.NewPeopleRedPacketDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import me.bakumon.moneykeeper.ui.add.AddRecordActivity;
import me.bakumon.moneykeeper.utill.StatusBarUtil;
import me.drakeet.floo.Floo;
import me.drakeet.floo.StackCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements StackCallback {

    /**
     * Tab positions are these ordinals, and both page layouts index pages through them, so in the
     * three-page layout INDEX_IDIOM (1) and INDEX_EARN (2) point at the clock and mine pages.
     */
    enum TabIndex{
        /**
         * 账户
         */
        INDEX_ACCOUNT,
        /**
         * 成语
         */
        INDEX_IDIOM,

        /**
         * 赚钱
         */
        INDEX_EARN,

        /**
         * 打卡
         */
        INDEX_EVENT,

        /**
         * 我的
         */
        INDEX_MY;

        /**
         * Linear search by ordinal; an index outside 0..4, such as -1 or 7, falls back to
         * INDEX_ACCOUNT, so the adapters' switches always get a defined tab.
         */
        public static TabIndex getIndex(int index) {
            for (TabIndex type : TabIndex.values()) {
                if (type.ordinal() == index) {
                    return type;
                }
            }
            return INDEX_ACCOUNT;
        }
    }

    /**
     * Preference key whose missing value counts as true (first launch); onCreate reads it before
     * writing false, so only a launch after the first one can show the interstitial.
     */
    private static final String IS_FIRST = "is_first";
    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.bottomNavigation)
    BottomNavigationBar naviBar;
    @BindView(R.id.fab)
    ImageView fab;
    @BindView(R.id.ic_main_fab_rl)
    RelativeLayout mIc_main_fab_rl;
    @BindView(R.id.ic_main_fab_hammer)
    ImageView mImageView;
    /**
     * Five, the number of TabIndex values; the three-page layout uses TAB_COUNT - 2.
     */
    private static final int TAB_COUNT = TabIndex.values().length;
    private List<ReportAdPoint> reportAdPoints = new ArrayList<>();
    private boolean needShow = false;
    /**
     * Time of the last back press that showed the quit toast; starting at 0 makes the first press
     * always exceed the 2000 ms window.
     */
    private long firstBackKeyDownTime = 0;
    /**
     * Kept in a field so the failure dialog created in the login callback stays referenced by the
     * activity.
     */
    private LoginFailedDialogFragment loginFailedDialogFragment;
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The interstitial is requested only when the first-launch flag was already cleared and
        // the ad switch is on; the filled-in ReportAdPoint is passed along with the request.
        if(!SPUtils.getBoolean(IS_FIRST,true) && ABFunctionUtils.isShowAdOpen()){
            ReportAdPoint point = new ReportAdPoint();
            point.ad_unit="main_activity_detail";
            point.ad_unit_name="主界面";
            point.ad_id="YOUR_INTERSTITIAL_AD_ID";
            AdTaurusUtils.getInstance().showTaurusInterstitialAd(this, "YOUR_INTERSTITIAL_AD_ID",point);
        }
        // Written after the check above, so the very first run reads true and skips the ad, and
        // every later run reads false.
        SPUtils.putBoolean(IS_FIRST,false);
        // Registered here and unregistered in onDestroy, so the two @Subscribe methods receive
        // events only while this activity exists.
        EventBus.getDefault().register(this);
        initView();
        //状态栏
        StatusBarUtil.darkMode(this, true);

        // Upgrade check only for a stored user whose install day differs from today: the first 10
        // characters of installAt and of the current time string are compared as text, so both
        // must use the same date format; the length guard keeps substring from throwing on shorter
        // values.
        if (checkLogin()){
            User user = UserPersist.load();
            if (user!=null && !TextUtils.isEmpty(user.installAt)&& user.installAt.length()>=10){
                //对比日期
                String installDay=  user.installAt.substring(0,10);
                //当前日期
                String now = DateUtil.getNowString().substring(0,10);
                if (!installDay.equals(now)){
                    Beta.checkUpgrade(false, false);
                }
            }
        }
        if (ABFunctionUtils.isShowAdOpen()){
            initPreloadRewardedVideo();
        }

        // The same stored flag that picks the five-page layout in setupTabs: when set, the
        // floating button gets its images, a click handler opening a web page and a looping coin
        // animation; otherwise its whole container is hidden.
        if (SPUtil.getBoolean("sp_show_ad_open_id",false)){
            fab.setImageResource(R.drawable.ic_main_fab);
            mImageView.setImageResource(R.drawable.ic_main_fab_hammer);
            mIc_main_fab_rl.setOnClickListener(view -> {
                WebActivity.Companion.start(this, "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID");
            });
            mImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.step_coin_anim));
        }else {
            mIc_main_fab_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Asset lookups go through getResources(), so they follow whatever Resources object this
     * activity returns.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    /**
     * Preloads a rewarded video for the account-task placement ahead of use.
     */
    private void initPreloadRewardedVideo() {
        TaurusXAdLoader.loadRewardedVideo(this, AdConstant.PID_ACCOUNT_TASK_REWARD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared "isAnimator" flag so it does not stay set after this screen is
        // destroyed.
        SPUtil.putBoolean("isAnimator",false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to the running activity routes its extra the same way the launch
        // intent is routed in initPages.
        checkGoTo(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press to exit: a press more than 2000 ms after the recorded one shows the toast,
        // records the time and consumes the event; a press within the window, e.g. 1500 ms later,
        // ends the whole process with System.exit instead of finishing the activity. Other keys
        // fall through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - firstBackKeyDownTime > 2000) {
                Toast.makeText(this, getText(R.string.str_press_quit), Toast.LENGTH_SHORT).show();
                firstBackKeyDownTime = nowTime;
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes the "intent_goto" string extra: some values switch tabs, others report an event and
     * open an activity; a missing, empty or unmatched value (such as "activity") does nothing.
     */
    private void checkGoTo(Intent intent){
        String s = null;
        if (intent.hasExtra("intent_goto")) {
            s = intent.getStringExtra("intent_goto");
        }

        if (TextUtils.isEmpty(s)) {
            return;
        }

        switch (s) {
            case "idiom":
                // "idiom" goes to the first tab, the same as "account".
                switchTab(TabIndex.INDEX_ACCOUNT.ordinal());
                break;
            case "event":
                // "event" may either switch tabs or open a randomly chosen task screen.
                handleRedPacketClick();
                break;
            case "Game":
                startActivity(new Intent(this, GameActivity.class));
                StatisticManager.reportEvent(this,"notification_game_click");
                break;

            case "Card":
                StatisticManager.reportEvent(this,"notification_card_click");
                startActivity(new Intent(this, MainProfitActivity.class));
                break;

            case "Table":
                StatisticManager.reportEvent(this,"notification_table_click");
                // The turntable is told it was opened from notification settings through its
                // "from" extra.
                Intent intent1 = new Intent(this, LuckyTurntableActivity.class);
                intent1.putExtra("from", "NOTIFICATION_SETTINGS");
                startActivity(intent1);
                break;

            case "account":
                switchTab(TabIndex.INDEX_ACCOUNT.ordinal());
                break;
            case "earn_money":
                // Goes through switchTab's 0..3 range check; in the three-page layout position 2
                // is the mine page.
                switchTab(TabIndex.INDEX_EARN.ordinal());
                break;

        }
    }

    /**
     * A coin flip happens only when a pager exists and is not on page 2; then a random boolean
     * decides between switching to the earn tab and opening a task screen. On page 2 or without a
     * pager, isChange stays false, so a task screen is always chosen.
     */
    private void handleRedPacketClick(){
        boolean isChange = false;
        if (viewPager!=null) {
            if (viewPager.getCurrentItem()!=2){
                isChange=new Random().nextBoolean();
            }
        }

        if (isChange){
            switchTab(TabIndex.INDEX_EARN.ordinal());
        }else {
            int id = NewUserTaskManager.getRandomNewTaskId();
            // Task ids 900, 901, 300 and 800 open the card, game, turntable and "main" navigation;
            // any other id returned does nothing.
            switch (id) {
                case 900:
                    ReportEventWrapper.get().reportEvent("Luckycard_Enter");
                    startActivity(new Intent(this, MainProfitActivity.class));
                    break;
                case 901:
                    ReportEventWrapper.get().reportEvent("Game_Enter");
                    startActivity(new Intent(this, GameActivity.class));
                    break;
                case 300:
                    ReportEventWrapper.get().reportEvent("Turntable_Enter");
                    LuckyTurntableActivity.gotoLuckyTurntable(MainActivity.this, "main_activity");
                    break;
                case 800:
                    Floo.navigation(this, "main")
                            .putExtra("intent_goto", "activity")
                            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .start();
                    break;

            }
        }
    }


    /**
     * True whenever any stored user exists; none of its fields are checked.
     */
    private boolean checkLogin(){
        User user = UserPersist.load();
        if (user==null){
            return false;
        }
        return true;
    }

    /**
     * 无本地用户时以游客身份登录, 登录后再建页面、看新人红包; 登录失败时提示
     */
    private void loginForVisitor() {
        // On success the user is stored and made current before initPages, so the pages and the
        // gift check read it. On failure the dialog is shown and initPages still runs; with no
        // stored user, initNoviceGiftPack then reports load_user_info_failed and only loads ads.
        RestManager.get().startLoginForVisitor(this, 0, SystemUtil.getInstallTime(), false, new RestManager.LoginForVisitorCallback() {
            @Override
            public void onSuccess(User user) {
                super.onSuccess(user);
                UserPersist.store(user);
                RestManager.get().setCurrentUser(user.id);
                initPages();
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                loginFailedDialogFragment = new LoginFailedDialogFragment();
                loginFailedDialogFragment.show(getSupportFragmentManager(), "LoginFailedDialogFragment");
                initPages();
            }
        });
    }

    /**
     * Delivered on the main thread; each NoviceGiftEvent may show the seasonal dialog, which
     * showSummerActDialog limits to once per day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNoviceGiftEvent(NoviceGiftEvent event) {
        showSummerActDialog();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNewPeopleRedPacket(UpdateNewPeopleRedPacketBean bean) {
        addCoin();
    }

    /**
     * The red packet dialog appears only for a stored user flagged is_new while ads are on; ads
     * load after that dialog is dismissed, or at once in every other case with ads on, so loading
     * never starts while the dialog is showing. With ads off, neither happens.
     */
    private void initNoviceGiftPack() {
        User user = UserPersist.load();
        if (user==null){
           StatisticManager.reportEvent(this,"load_user_info_failed");
        }
        if (user !=null && user.is_new && ABFunctionUtils.isShowAdOpen()) {
            StatisticManager.reportEvent(this,"novice_gift_pack_show");
            NewPeopleRedPacketDialog dialog = new NewPeopleRedPacketDialog(this, CoinRuleManager.getPolicy().newUserGift.newUserCoin);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (ABFunctionUtils.isShowAdOpen()) {
                        AdUtils.getInstance().loadAllAd(MainActivity.this);
                    }
                }
            });
            dialog.show();
        } else {
            if (ABFunctionUtils.isShowAdOpen()) {
                AdUtils.getInstance().loadAllAd(MainActivity.this);
            }
        }
    }
    private void addCoin() {
        StatisticManager.reportEvent(this, "novice_gift_pack_click");
        // Submits the first online task id of the new-user gift with the policy's coin amount.
        RestManager.get().startSubmitTask(this, CoinRuleManager.getPolicy().newUserGift.task_id_online.get(0), CoinRuleManager.getPolicy().newUserGift.newUserCoin, 0, new RestManager.SubmitTaskCallback() {
            @Override
            public void onSuccess(SubmitTaskResponse response) {
                super.onSuccess(response);
                // The local coin record and stored balance are updated from the response before
                // the claim flag is set, the "myPetCoin" string event is posted and the success
                // screen shown.
                CoinRecordHelper.getsInstance().addNewCoinRecordFromNoviceGiftPackage(response.data.coinDelta);
                UserPersist.updateBalance(response.data.currentCoin, response.data.currentCash);

                ProfitUtils.putBoolean(MainActivity.this, "get_new_user_win_success", true);
                EventBus.getDefault().post("myPetCoin");
                showGetNoviceGiftPackSuccessDiaFragment();
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                ProgressDialog.dismissLoadingAlert();
                // Code -7 is stored the same way as a success, so the claimed flag ends up true
                // whether or not this request granted the coins.
                if (code == -7) { // 后台返回-7代表用户已领取过新人红包
                    ToastUtil.show("您已经领取过新人红包~");
                    // 本地储存用户已领取过新人红包的状态
                    ProfitUtils.putBoolean(MainActivity.this, "get_new_user_win_success", true);
                } else {
                    ToastUtil.show("奖励领取失败~");
                }
            }
        });
    }

    /**
     * Callbacks can arrive after the activity starts finishing; then nothing is shown. When both
     * the scratch and wheel wins are recorded, only a toast appears, with each "5000" in the
     * resource text replaced by the configured coin count; otherwise the success dialog fragment
     * is shown.
     */
    private void showGetNoviceGiftPackSuccessDiaFragment() {
        if (isFinishing()) {
            return;
        }

        if (ProfitUtils.getBoolean(this, "get_scratch_win_success")
                && ProfitUtils.getBoolean(this, "get_wheel_win_success")) {
            ToastUtil.show(getResources().getString(R.string.new_user_package_50000).replace("5000","" + CoinRuleManager.getPolicy().newUserGift.newUserCoin));
        } else {
            GetNoviceGiftPackSuccessDiaFragment fragment = new GetNoviceGiftPackSuccessDiaFragment();
            fragment.show(getSupportFragmentManager(), "getNoviceGiftPackSuccessDiaFragment", "current_package_new_user");
        }
    }

    /**
     * Once-per-day gate: the last-shown time is stored in milliseconds under
     * "summer_is_show_tips"; the default 0 becomes the epoch, which is never today, so the first
     * check passes. The dialog shows only on an activity day whose date differs from the stored
     * one, and then today is stored.
     */
    private void showSummerActDialog(){
        long data = DateUtil.date2Millis(DateUtil2.getNowDate());
        Long time = ProfitUtils.getLong(this, "summer_is_show_tips", 0L);
        Date date = new Date(time);
        boolean isSameDay = DateUtil2.isSameDay(new Date(), date);
        if (ActivityUtils.isActivityDay(true) && !isSameDay) {
            SummerEnterTipsDialog dialog = new SummerEnterTipsDialog(this);
            dialog.show();
            StatisticManager.reportEvent(this,"main_actpopup_show");
            ProfitUtils.putLong(this, "summer_is_show_tips", data);
        }
    }

    private void initView() {
        // Order matters. The layout must be set before ButterKnife binds views, and the views must
        // be bound before setupTabs and the status-bar setup use them. The pages read the stored
        // user when they are created, so a new visitor is logged in first (initPages).
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setUpStatusBar();
        if (checkLogin()) {
            initPages();
        } else {
            loginForVisitor();
        }
    }

    /**
     * checkGoTo runs last so the tabs it switches already exist.
     */
    private void initPages() {
        setupTabs();
        initNoviceGiftPack();
        checkGoTo(getIntent());
    }

    private void setUpStatusBar() {

        // From API 21 the content is laid out under transparent status and navigation bars;
        // LAYOUT_STABLE keeps the insets fixed while bars show or hide.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            getWindow().setNavigationBarColor(Color.TRANSPARENT);

            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }

    }


    private Dialog getGameRewardDialog(Activity activity, int index, String rewardNum) {
        return getGameRewardDialog(activity, index, rewardNum, false);
    }

    private Dialog getGameRewardDialog(Activity activity, int index, String rewardNum, boolean isFullScreen) {
        return null;
    }

    /**
     * 设置底部tab
     */
    private void setupTabs() {
        // Shared bar styling; the items are added later, per layout, and initialise() applies
        // them.
        naviBar.setMode(BottomNavigationBar.MODE_FIXED)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
                .setBarBackgroundColor("#ffffff")
                .setInActiveColor("#282828")
                .setFirstSelectedPosition(0)
                .setActiveColor("#FFAE00");

        TextBadgeItem badgeItem = new TextBadgeItem()
                .setText("NEW");
        badgeItem.setBackgroundColor("#F13871");
        badgeItem.setTextColor("#FFFFFF");

        // Reported each time the tabs are built.
        StatisticManager.reportEvent(this, "money_actpopup_show");

        // Same stored flag as the floating button in onCreate; it fixes the page count for the
        // life of the pager.
        if (SPUtil.getBoolean("sp_show_ad_open_id",false)){
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED;
            // getItem builds a fresh fragment, and the adapter calls it only when no fragment
            // exists yet for that position.
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

                @Override
                public Fragment getItem(int position) {
                    switch (TabIndex.getIndex(position)) {
                        case INDEX_ACCOUNT:
                            return new PlantTreeFragment();
                        case INDEX_IDIOM:
                            return new FruitRanchFragment();
                        case INDEX_EARN:
                            return new MainDaCareFragment();
                        case INDEX_EVENT:
                            return new ClockFragment();
                        case INDEX_MY:
                            return new MineFragment();
                        default:
                            return HomeFragment.Companion.newInstance(false);
                    }
                }

                @Override
                public int getCount() {
                    return TAB_COUNT;
                }
            });
            // A limit of 5 covers every page, so once created no page is destroyed when switching
            // tabs.
            viewPager.setOffscreenPageLimit(TAB_COUNT);


            // 创建TabItem
            naviBar.addItem(new BottomNavigationItem(R.drawable.ic_navi_account_select, "种树").setInactiveIconResource(R.drawable.ic_navi_account))
                    .addItem(new BottomNavigationItem(R.drawable.ic_navi_idiom_select, "赚钱团").setInactiveIconResource(R.drawable.ic_navi_idiom))
                    .addItem(new BottomNavigationItem(R.drawable.ic_money, "刮现金").setInactiveIconResource(R.drawable.ic_money))
                    .addItem(new BottomNavigationItem(R.drawable.ic_navi_activity_select, "打卡").setInactiveIconResource(R.drawable.ic_navi_activity))
                    .addItem(new BottomNavigationItem(R.drawable.ic_navi_me_select, getString(R.string.my)).setInactiveIconResource(R.drawable.ic_navi_me))
                    .setFirstSelectedPosition(TabIndex.INDEX_ACCOUNT.ordinal())
                    .initialise();
        }else {
            // Three pages: plant tree, clock and mine; getCount is 5 - 2 = 3, so the HomeFragment
            // default would only serve positions the count excludes.
            viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

                @Override
                public Fragment getItem(int position) {
                    switch (TabIndex.getIndex(position)) {
                        case INDEX_ACCOUNT:
                            return new PlantTreeFragment();
                        case INDEX_IDIOM:
                            return new ClockFragment();
                        case INDEX_EARN:
                            return new MineFragment();
                        default:
                            return HomeFragment.Companion.newInstance(false);
                    }
                }

                @Override
                public int getCount() {
                    return TAB_COUNT - 2;
                }
            });
            // The limit of 5 exceeds the three pages, so all of them stay alive.
            viewPager.setOffscreenPageLimit(TAB_COUNT);


            // 创建TabItem
            naviBar.addItem(new BottomNavigationItem(R.drawable.ic_navi_account_select, "种树").setInactiveIconResource(R.drawable.ic_navi_account))
                    .addItem(new BottomNavigationItem(R.drawable.ic_navi_activity_select, "打卡").setInactiveIconResource(R.drawable.ic_navi_activity))
                    .addItem(new BottomNavigationItem(R.drawable.ic_navi_me_select, getString(R.string.my)).setInactiveIconResource(R.drawable.ic_navi_me))
                    .setFirstSelectedPosition(TabIndex.INDEX_ACCOUNT.ordinal())
                    .initialise();
        }

        // This listener and the page listener below keep bar and pager in step both ways; setting
        // the page the pager already shows fires no new onPageSelected, so they do not loop.
        naviBar.setTabSelectedListener(new BottomNavigationBar.SimpleOnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                super.onTabSelected(position);
                // 选中tabItem自动切换ViewPager
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 页面切换，修改tabItem的选中状态
                naviBar.selectTab(position);
            }
        });
        // Starts on the first page, matching the bar's first selected position.
        viewPager.setCurrentItem(TabIndex.INDEX_ACCOUNT.ordinal());
    }



    @Override
    public void switchTab(int index) {
        // Accepts 0..3 only; for example 4 (INDEX_MY) is ignored.
        if (index >= 0 && index <= 3) {
            viewPager.setCurrentItem(index);
        }
    }

    public void setTab(int index) {
        // No range check; ViewPager clamps an out-of-range index to its first or last page.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after the state is saved, so later fragment transactions are not rejected as coming
        // after onSaveInstanceState.
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * Cached by the first successful lookup so later saves invoke the method directly.
     */
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;
    /**
     * Simple names that end the superclass walk in invokeFragmentManagerNoteStateNotSaved.
     */
    private String[] activityClassName=new String[]{"Activity","FragmentActivity"};

    private void invokeFragmentManagerNoteStateNotSaved() {
        // 通过反射调用FragmentManager的noteStateNotSaved，清除已保存状态的标记
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        try {
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }
            // Walks upward from this class to the first superclass named Activity or
            // FragmentActivity; if neither is found the walk reaches null and the resulting
            // NullPointerException lands in the catch below.
            Class superClass = getClass();
            while (true) {
                superClass = superClass.getSuperclass();
                if (superClass.getSimpleName().equals(activityClassName[0]) || superClass.getSimpleName().equals(activityClassName[1])) {
                    break;
                }
            }
            // Reads the "mFragments" field of that class from this instance, then looks up
            // noteStateNotSaved on the object's runtime class hierarchy; any reflection failure is
            // printed and swallowed, leaving the cache empty.
            Field fragmentMgrField = prepareField(superClass, "mFragments");
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField.get(this);
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks only at fields declared on exactly the given class and makes the match accessible; a
     * null class or a missing field throws NoSuchFieldException to the caller's catch.
     */
    private Field prepareField(Class<?> c, String fieldName) throws NoSuchFieldException {
        if (c == null) {
            throw new NoSuchFieldException();
        }
        try {
            Field f = c.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f;
        } finally {
            c = c.getSuperclass();
        }
    }

    /**
     * Searches declared methods from the runtime class upward, stopping before Object, so private
     * or inherited methods are found; the first class declaring a match wins, and null means none.
     * With no parameter types it matches a no-argument method.
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
            }
        }
        return null;
    }

    // 忽略屏幕方向的修改请求
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
    }

    @Override
    public String indexKeyForStackTarget() {
        return null;
    }

    @Override
    public void onReceivedResult(Object result) {
        // Only an Integer equal to ADD_RECORD_SUCCESS grants a reward; the instanceof check makes
        // the unboxing cast safe, and any other result is ignored.
        if (result instanceof Integer) {
            if ((int) result == AddRecordActivity.ADD_RECORD_SUCCESS) {
                onAddAccountRecordSuccess();
            }
        }
    }


    /**
     * 成功记账后，给予奖励
     */
    private void onAddAccountRecordSuccess() {
        //准备开始记账任务
        NewUserTaskManager.setNewUserTaskRun(CoinRuleManager.getPolicy().taskCoin.account.new_task_id);
        // The new-user task is marked as running before submission; this task's coin range comes
        // from the stage manager, and a success opens the reward dialog on tab 0.
        int min = CoinStageManager.getAccountMinCoin();
        int max = CoinStageManager.getAccountMaxCoin();
        String taskId = CoinTaskConfig.getAccountTaskId();
        TaskHelper.CoinTask coinTask = new TaskHelper.CoinTask(taskId, "", 0, min, max, 1);
        TaskHelper.INSTANCE.submitTask(this, coinTask, new TaskHelper.TaskResultListener() {
            @Override
            public void onCoinRewardGetSuccess(int coin, String taskId, String taskRecordId) {
                StatisticManager.reportEvent(MainActivity.this, "Account_Reward_Show");
                showAccountTaskDlg(coin, taskRecordId, taskId, 0);
            }

            @Override
            public void onCoinRewardGetFail(int code, String message) {
                Log.e(TAG, "onCoinRewardGetFail");
            }
        });
    }

    /**
     * Public so the task dialog can request doubling: the reward ad for the given pid is shown,
     * and its close callback submits the doubling; the lambda returns null to satisfy the
     * callback's return type.
     */
    public void onTaskDlgRewardClick(int coin, String taskId, String taskRecordId, String pid) {
        StatisticManager.reportEvent(this, "Account_Reward_Double_Click");
        TaurusAdSdkHelper.INSTANCE.showRewardAd(this, pid, () -> {
            onRewardAdClose(coin, taskId, taskRecordId);
            return null;
        });
    }

    private void onRewardAdClose(int coin, String taskId, String taskRecordId) {
        Log.d(TAG, "onRewardAdClose, taskId = " + taskId + " taskRecordId = " + taskRecordId);
        // The follow-up submission carries the record id from the first reward, a zero coin range
        // and final argument 3; success reopens the dialog on tab 1, so the first reward shows tab
        // 0 and the doubled one tab 1.
        TaskHelper.CoinTask coinTask = new TaskHelper.CoinTask(taskId, taskRecordId, 0, 0, 0, 3);
        TaskHelper.INSTANCE.submitTask(this, coinTask, new TaskHelper.TaskResultListener() {
            @Override
            public void onCoinRewardGetSuccess(int coin, String taskId, String taskRecordId) {
                showAccountTaskDlg(coin, taskRecordId, taskId, 1);
            }

            @Override
            public void onCoinRewardGetFail(int code, String message) {
                Log.e(TAG, "onCoinRewardGetFail, code = " + code + " msg = " + message);
            }
        });
    }

    void showAccountTaskDlg(int coin, String taskRecordId, String taskId, int tabIndex) {
        // commitAllowingStateLoss lets the dialog be added even after state was saved, such as
        // when a task result arrives in the background, at the cost that it may be missing after a
        // restore.
        getSupportFragmentManager().beginTransaction()
                .add(AccountTaskDialog.Companion.newInstance(coin, taskId, taskRecordId, tabIndex), "AccountTaskDialog")
                .commitAllowingStateLoss();
    }

}
