/*
 * Part of the stand-in server (see StandInServer): the server's own settings, that is the rules and
 * lists which the real server would keep (ad switch and ad lists, tree and water rules, missions,
 * new-user tasks, invite income, withdraw amounts, ranking rewards). AppApi answers from these and
 * from each user's state.
 */
package standin.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServerSettings {

    /** 开屏广告开关: "1" 展示 */
    public static String AD_DISPLAY_FLAG = "1";

    /** 激励视频 (jili_video) 的广告平台: "taurusx", 或 "jx" (视频来自 StandInServer 的 "jx" 广告服务器) */
    public static String REWARD_VIDEO_PLATFORM = "taurusx";

    /** 各类广告 (updatRewaVideoData 的 type) 的广告列表 */
    static final Map<String, List<Map<String, Object>>> AD_LISTS = new LinkedHashMap<>();

    static final List<Map<String, Object>> JX_REWARD_VIDEO = Arrays.asList(
            AppApi.map("platForm", "jx", "childPlatform", "jx", "type", "jili_video", "weight", 100, "adId", "standin-jx-video"));

    static List<Map<String, Object>> adList(String type) {
        return "jili_video".equals(type) && "jx".equals(REWARD_VIDEO_PLATFORM) ? JX_REWARD_VIDEO : AD_LISTS.get(type);
    }

    static {
        AD_LISTS.put("jili_video", Arrays.asList(
                AppApi.map("platForm", "taurusx", "childPlatform", "taurusx", "type", "jili_video", "weight", 70, "adId", "standin-reward-video-1"),
                AppApi.map("platForm", "taurusx", "childPlatform", "taurusx", "type", "jili_video", "weight", 30, "adId", "standin-reward-video-2")));
        AD_LISTS.put("full_screen_video", Arrays.asList(
                AppApi.map("platForm", "taurusx", "childPlatform", "taurusx", "type", "full_screen_video", "weight", 100, "adId", "standin-full-screen-video")));
    }

    /** 金币任务: 每个任务每天最多提交次数, 每天最多得到的金币; 10000 金币 = 1 元 */
    static final int TASK_DAILY_LIMIT = 100;
    /** 成语答题 (各余额阶段的任务 id 合计) 每天最多次数, 同 app 的 guessIdiom.timesMax */
    static final List<String> IDIOM_ANSWER_TASKS = Arrays.asList("GUESS_IDIOM_1", "GUESS_IDIOM_2", "GUESS_IDIOM_3", "GUESS_IDIOM_4");
    static final int IDIOM_ANSWER_DAILY_LIMIT = 20;
    /** 刮卡的金币任务 id 的开头 (领水任务 day_scratch_card 数今天刮过的卡) */
    static final String SCRATCH_CARD_TASK = "SCRATCH_CARD_";
    static final int DAILY_COIN_LIMIT = 200000;
    static final int COINS_PER_YUAN = 10000;

    /** 赚钱页的新手任务: id, 名称, 金币 */
    static final String[][] NEW_USER_TASKS = {
            {"NEW_USER_GIFT", "新人红包", "5000"},
            {"NEW_USER_CLOCK_REPAIR", "去补卡", "200"},
            {"NEW_USER_CARD", "去刮奖", "300"},
            {"NEW_USER_IDIOM", "去答题", "300"},
            {"NEW_USER_ACTIVITY", "去抽奖", "300"},
            {"NEW_USER_REMIND", "开启提醒", "200"},
    };

    /** 果树: 新用户的水滴, 每次浇水的克数, 满级, 每级要浇的次数, 升级奖励的金币 */
    static final int NEW_USER_DROPS = 100;
    static final int DROP_WATER_NUM = 10;
    static final int MAX_GRADE = 15;
    static final boolean SHOW_RANK = true;

    static int wateringTimes(int grade) {
        return 3 + 2 * (grade - 1);
    }

    static int upgradeReward(int grade) {
        return 500 * grade;
    }

    /** 新用户的体验果 (元), 分红果每天的分红 (元), 果树满级所得分红果的天数 */
    static final String EXPERIENCE_FRUIT = "0.30";
    static final float DAILY_DIVIDEND = 0.01f;
    static final int MAX_GRADE_FRUIT_DAYS = 30;

    /** 领水任务 */
    static final class Mission {
        final String id, name, tips, need, actionUrl;
        final int bonus, limit, needCount;
        final boolean once;

        /** need: "" 无条件, "video" 先看视频, "app" 在 app 里做完 (设提醒), "invites" 邀请人数, "waterings" 今天浇水次数, "cards" 今天刮卡张数 */
        Mission(String id, String name, String tips, int bonus, int limit, String need, int needCount, boolean once, String actionUrl) {
            this.id = id;
            this.name = name;
            this.tips = tips;
            this.bonus = bonus;
            this.limit = limit;
            this.need = need;
            this.needCount = needCount;
            this.once = once;
            this.actionUrl = actionUrl;
        }
    }

    /** 果树页看视频领水 */
    static final Mission VIDEO_DROP = new Mission("video_drop", "看视频得水滴", "", 20, 5, "video", 0, false, "");

    static final List<Mission> WATER_MISSIONS = Arrays.asList(
            new Mission("day_sign_drop", "每日签到", "每天可领一次", 10, 1, "", 0, false, ""),
            new Mission("day_video_drop", "看视频领水", "每天5次", 20, 5, "video", 0, false, ""),
            new Mission("day_friend_help", "好友助力", "有好友助力即可领取", 30, 1, "invites", 1, false, ""),
            new Mission("day_scratch_card", "刮刮卡", "刮一张卡领水滴", 20, 1, "cards", 1, false, ""),
            new Mission("sign_in_remind_drop", "签到提醒", "开启日历提醒领水滴", 20, 1, "app", 0, true, ""),
            new Mission("invite_3_user", "邀请3位好友", "邀请3位好友一起种树", 100, 1, "invites", 3, true, ""),
            new Mission("water_10_reward", "浇水10次", "今天浇水10次", 50, 1, "waterings", 10, false, ""));

    /** 高额领水: 浏览页面 (action_url 为本服务器上的页面) */
    static final List<Mission> GAO_MISSIONS = Arrays.asList(
            new Mission("gao_browse_1", "浏览精选内容", "浏览30秒得水滴", 30, 1, "", 0, false, "/page/gao_browse_1"),
            new Mission("gao_browse_2", "浏览热门活动", "浏览30秒得水滴", 30, 1, "", 0, false, "/page/gao_browse_2"));

    /** 邀请收益 (元): 好友浇过一次水后解锁; 阶段目标: 人数, 倍数 */
    static final float DIRECT_INCOME = 1.0f;
    static final float SPREAD_INCOME = 0.5f;
    static final int[][] INVITE_TARGETS = {{3, 2}, {10, 3}, {30, 5}};

    /** 提现档位: id, 金额 (元) */
    static final String[][] WITHDRAW_AMOUNTS = {{"mgm_withdraw_1", "1"}, {"mgm_withdraw_5", "5"}, {"mgm_withdraw_10", "10"}};

    /** 排行榜: 上榜人数, 前几名的现金奖励 (元) */
    static final int RANKING_SIZE = 20;
    static final String[] RANKING_REWARDS = {"10", "5", "3"};

    private ServerSettings() {
    }
}
