/*
 * Provides the idiom game's shared-preference keys, statistics event names and numeric limits,
 * plus static getters for ad unit ids. Most getters read RemoteConfigManager on every call, so
 * they return the current remote value instead of a cached one.
 * GUESS_IDIOM_INCENTIVE_SCRATCH_CARDS and GUESS_IDIOM_CLOSE_ALERT add a random draw and return an
 * empty string when the draw fails. The class holds no state; each random getter creates its own
 * Random.
 */
package com.lorveno.work.app.guessidiom;

import com.talrarel.earnmoney.manager.RemoteConfigManager;

import java.util.Random;

public class GuessidiomsConstant {
    //成语答题本地存储键值
    public static final String GUESS_IDIOM_ADD_TIMES = "guess_idiom_add_times";
    public static final String GUESS_IDIOM_CONSUME_TIMES = "guess_idiom_consume_times";
    public static final String GUESS_IDIOM_ADD_TIMES_REST = "guess_idiom_add_times_rest";
    public static final String GUESS_IDIOM_CONSUME_TIMES_REST = "guess_idiom_consume_times_rest";
    public static final String GUESS_IDIOM_CORRECT_TIMES = "guess_idiom_correct_times2";
    public static final String GUESS_IDIOM_DATE = "guess_idiom_date";
    public static final String GUESS_IDIOM_PLAY_TIMES = "guess_idiom_play_times";
    public static final String GUESS_IDIOM_REMOTE_CONFIG_KEY = "guess_idiom_remote_config_key_new";

    /**
     * Ad ratio settings for the treasure box and the red packet, both fixed at 1.
     */
    public static final int GUESS_IDIOM_BOXRATIO=1;//宝箱广告
    public static final int GUESS_IDIOM_REDPACKETRATIO=1;//红包广告
    public static final int GUESS_IDIOM_CARD_COUNT_DEFAULT=1;//刮刮卡默认刮次


    //刮刮卡，约一半概率返回空
    public static String GUESS_IDIOM_INCENTIVE_SCRATCH_CARDS(){
        // A new Random is created on every call, so successive calls draw independently.
        Random random = new Random();
        int num=random.nextInt(100);
        String TAG="";
        // nextInt(100) yields 0–99, and the values 0–50 pass, so 51 out of 100 draws return the
        // id. For example, num 50 returns the id and num 51 returns "".
        if (num<=50){
            TAG="YOUR_SCRATCH_CARD_AD_UNIT_ID";
        }
        return TAG;
    }

    //关闭顶部提醒，约一半概率返回空
    public static String GUESS_IDIOM_CLOSE_ALERT() {
        Random random = new Random();
        int num=random.nextInt(100);
        String TAG="";
        if (num<=50){
            // Remote config is read only when the draw passes; the same 51-in-100 split as the
            // scratch card getter applies.
            TAG=RemoteConfigManager.get().idiomFLForCloseAlert();
        }
        return TAG;
    }

    //关闭顶部提醒
    public static String GUESS_IDIOM_CLOSE_ALERT100() {
        // Unconditional form of GUESS_IDIOM_CLOSE_ALERT that always returns the remote value.
        return RemoteConfigManager.get().idiomFLForCloseAlert();
    }

    /**
     * Paired lower and upper bounds for the random coin reward given for a correct answer.
     */
    public static final int ANSWERCORRECT_COIN_START = 15;  //回答正确获得金币随机数最小值
    public static final int ANSWERCORRECT_COIN_END = 50;  //回答正确获得金币随机数最大值

    public static final int BOX_COIN_START = 8;  //宝箱金币随机数最小值
    public static final int BOX_COIN_END = 12;  //宝箱金币随机数最大值

    /**
     * Together with ADD_TIMES_MAX_REST, this allows 5 × 2 = 10 extra answers if both limits are
     * applied as their comments state.
     */
    public static final int ONCE_INCREASE_TIMES = 5;  //每次增加答题次数
    public static final int ADD_TIMES_MAX_REST = 2;  //增加答题机会次数上限
    public static final int CONSUME_TIMES_MAX_REST = 20;  //消耗答题次数上限
    public static final int FLOAT_INTERVAL = 5;  //浮标红包出现时间
    public static final int FLOAT_DAILY_MAX = 10;  //每天有限弹次数
    public static final int RED_ENVELOP_MAX = 10;  //红包次数上限

    //统计相关变量
    public static final String STATA_IDIOM_IDIOM_30 = "idiom_30";
    /**
     * Event names sent to statistics; renaming one splits the reported counts.
     */
    public static final String STAT_IDIOM_ENTER = "idiom_enter";//进入答题
    public static final String STAT_IDIOM_ANSWER_PARTICIPATE = "idiom_answer_participate";//参与答题
    public static final String STAT_IDIOM_GET_MORE_CHANCE_BUTTON = "idiom_get_more_chance_button";//获得更多机会按钮
    public static final String STAT_IDIOM_GET_MORE_CHANCE_VIDEO = "idiom_get_more_chance_video";//获得更多机会视频
    public static final String STAT_IDIOM_GET_MORE_CHANCE_RECEIVE = "idiom_get_more_chance_receive";//获得更多机会领取
    public static final String STAT_IDIOM_ANSWER_DOUBLE = "idiom_answer_double";//翻倍
    public static final String STAT_IDIOM_ANSWER_ONCE_AGAIN = "idiom_answer_once_again";//再来一次
    public static final String STAT_IDIOM_SIX_SHOW = "idiom_six_show";
    public static final String STAT_IDIOM_SIX_CLICK = "idiom_six_click";

    //信息流广告
    public static String GUESS_CLOSE_INFORMATION_ALERT100() {
        return RemoteConfigManager.get().messageFLForCloseAlert();
    }

    public static String GUESS_CLOSE_OUTBREAK_INFORMATION_ALERT() {
        return RemoteConfigManager.get().outbreakFLForCloseAlert();
    }

    //信息流广告
    public static String GUESS_CLOSE_INFORMATION2_ALERT100() {
        return RemoteConfigManager.get().messageFLFor2CloseAlert();
    }

    //信息流广告
    public static String GUESS_CLOSE_INFORMATION3_ALERT100() {
        return RemoteConfigManager.get().messageFLFor3CloseAlert();
    }

    //信息流广告
    public static String GUESS_CLOSE_INFORMATION4_ALERT100() {
        return RemoteConfigManager.get().messageFLFor4CloseAlert();
    }
    //信息流广告
    public static String GUESS_CLOSE_INFORMATION5_ALERT100() {
        // This is the unit the add-chance dialog passes to loadFeedList in show.
        return RemoteConfigManager.get().messageFLFor5CloseAlert();
    }

    //关闭弹窗广告
    public static String GUESS_IDIOM_PLAQUE_CLOSE() {
        return RemoteConfigManager.get().idiomPlaqueCloseAlert();
    }

    //底部信息流广告
    public static String GUESS_IDIOM_BOTTOM_ALERT() {
        // Returns the same remote value that the add-chance dialog's constructor reads directly
        // for its feed unit.
        return RemoteConfigManager.get().idiomFLForBottomAlert();
    }

    //底部信息流广告  打卡成功
    public static String GUESS_IDIOM_BOTTOM_CLOCKINSUCCESS() {
        return RemoteConfigManager.get().clockinsuccess();
    }

    //底部信息流广告  疫情打卡成功
    public static String GUESS_OUTBREAK_BOTTOM_SUCCESS() {
        return RemoteConfigManager.get().outbreakinsuccess();
    }

    //底部信息流广告  幸运宝箱
    public static String GUESS_IDIOM_BOTTOM_LUCKYBOX() {
        return RemoteConfigManager.get().luckybox();
    }

    //底部信息流广告  补卡
    public static String GUESS_IDIOM_BOTTOM_PATCHCARD() {
        return RemoteConfigManager.get().patchcard();
    }

    //定时红包广告
    public static String GUESS_IDIOM_BOTTOM_REGULARREDPACTETS() {
        return RemoteConfigManager.get().regularredpactets();
    }

    //悬浮金币广告
    public static String GUESS_IDIOM_BOTTOM_SUSPENSIONGOLD() {
        return RemoteConfigManager.get().suspensiongold();
    }

    //首页信息流广告
    public static String GUESS_IDIOM_BOTTOM_PAGE() {
        return RemoteConfigManager.get().idiomFLForBottomPage();
    }

    //刮刮卡信息流广告
    public static String GUESS_IDIOM_GUAGUACARE() {
        return RemoteConfigManager.get().guess_idiom_guaguacare();
    }

    //首页信息流广告
    public static String GUESS_IDIOM_FLFOR_BOTTOM_PAGE() {
        return RemoteConfigManager.get().idiomFLForBottomPageTest();
    }


    //激励视频
    public static String GUESS_IDIOM_ADD_TIMES_VIDEO() {
        // Returns the same rewarded video unit the add-chance dialog uses both for setVideoAdUnit
        // and for displayIfReady.
        return RemoteConfigManager.get().idiomRV();
    }

    //红包广告
    public static String GUESS_IDIOM_RED_APCKET_FEEDLIST() {
        // Returns the same remote value as GUESS_IDIOM_BOX_FEEDLIST, so the red packet and the
        // treasure box share one feed unit.
        return RemoteConfigManager.get().idiomFLForGiftAlert();
    }

    //宝箱广告
    public static String GUESS_IDIOM_BOX_FEEDLIST() {
        return RemoteConfigManager.get().idiomFLForGiftAlert();
    }

    //激励视频金币二倍2
    public static String GUESS_IDIOM_COIN_DOUBLE_VIDEO_V2() {
        // Each rewarded video scene maps to its own remote config getter, from idiomRV2 to
        // idiomRV5.
        return RemoteConfigManager.get().idiomRV2();
    }

    //激励视频-再来一次
    public static String GUESS_IDIOM_GAME_ONCE_AGAIN() {
        return RemoteConfigManager.get().idiomRV3();
    }

    //激励视频30题
    public static String GUESS_IDIOM_VIDEO_30() {
        return RemoteConfigManager.get().idiomRV4();
    }

   //激励视频-取消提现
    public static String GUESS_IDIOM_VIDEO_REMOVE_COIN() {
        return RemoteConfigManager.get().idiomRV5();
    }

    //签到弹窗关闭-全屏视频
    public static String SIGN_DIALOG_CLOSE_FULL_VIDEO() {
        // The full-screen close ads below are each read fresh from remote config, one getter per
        // dialog.
        return RemoteConfigManager.get().signDialogCloseFullVideo();
    }

    //答题弹窗关闭-全屏视频
    public static String GUESS_DIALOG_CLOSE_FULL_VIDEO() {
        return RemoteConfigManager.get().guessDialogCloseFullVideo();
    }

    //关闭每日任务广告-全屏视频
    public static String TASK_CLOSE_DIAOLOG_FULL_VIDEO() {
        return RemoteConfigManager.get().task_close_diaolog_full_video();
    }

    //关闭刮刮乐广告-全屏视频
    public static String GUAGUALE_CLOSE_DIAOLOG_FULL_VIDEO() {
        return RemoteConfigManager.get().guaguale_close_dialog_full_video();
    }

}
