package com.lorveno.work.app.manager;

import java.util.List;
import java.util.Map;

/**
 * 金币规则, 即 assets/app_settings.json 的 coinRule 一节。
 * "阶段串" 是按余额阶段排好、逗号分隔的数, 如 "300,200,100,50": 余额在第 n 阶段时取第 n 个 (见 CoinStageManager)
 */
public class CoinRulePolicy {

    /** 余额阶段的分界 TASK_STAGE_1..3 */
    public int[] stage;
    public TaskCoinBean taskCoin;
    public NewUserGiftBean newUserGift;
    public LuckyWheelBean luckyWheel;
    public StageCoinBean gameRule;
    public CheckInBean checkIn;
    /** 各项奖励的金币范围 (阶段串): card, cardBottom, checkIn, video, floVideo, idiomAnswer, idiomFloat, share, account, wheel... */
    public Map<String, StageCoinBean> coinRange;
    /** 刮刮卡中头奖的概率 (百分比, 阶段串) */
    public String cardShot;
    /** CoinTaskConfig 的任务 id, 每项按余额阶段排列 (只有一个时各阶段共用) */
    public Map<String, List<String>> taskId;

    /**
     * 赚钱页各任务: 新手任务 id、新手奖励和日常奖励
     */
    public static class TaskCoinBean {
        public TaskCoinItem account;
        public TaskCoinItem act;
        public TaskCoinItem card;
        public TaskCoinItem game;
        public TaskCoinItem idiom;
        public TaskCoinItem remind;
        public TaskCoinItem wechat;
        public TaskCoinItem wheel;
        public TaskCoinItem clockrepair;
        public TaskCoinItem video;
        public TaskCoinItem share;
        public TaskCoinItem phone;
        public TaskCoinItem giftpack;
    }

    public static class TaskCoinItem {
        public String new_task_id;
        public int new_coin;
        public int normal_coin;
    }

    public static class NewUserGiftBean {
        public int newUserCoin;
        public List<String> task_id_online;
    }

    /**
     * 幸运转盘: 宝箱和大额金币的任务 id (按余额阶段), 大额金币和砸金蛋的概率 (百分比)
     */
    public static class LuckyWheelBean {
        public List<String> task_id_online_big_coin;
        public List<String> task_id_online_box;
        public int big_coin_rate;
        public int egg_rate;
    }

    /**
     * 一项奖励的最小、最大金币和每日上限 (阶段串)
     */
    public static class StageCoinBean {
        public String stage_min_coin;
        public String stage_max_coin;
        public String stage_limit_coin;
    }

    public static class CheckInBean {
        /** 连续签到第 7 天的奖励 (阶段串) */
        public String coinNumFor7dayMax;
    }
}
