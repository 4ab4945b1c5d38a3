/*
 * Part of the stand-in server (see StandInServer): the app's API that RestManager calls, one endpoint
 * per call under /api/... Each request names its user (user_id); the state of each user (coins, cash,
 * task records, water drops, tree, fruit, invites, withdrawals) is kept in memory, and every answer is
 * computed from the request, that state and ServerSettings.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static standin.server.StandInServer.error;
import static standin.server.StandInServer.ok;

/**
 * Every path is answered from the players map and the shared sequence counter, which all handlers
 * read and change. register binds paths to handlers, and most handlers are wrapped by user(),
 * which resolves user_id to a Player first. A player exists only after visitorLogin has created
 * it, so until then every wrapped endpoint answers error -2.
 */
class AppApi {

    /**
     * XXX writes the zone offset as hours:minutes, or Z when the offset is zero, so record times
     * carry their zone.
     */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    /**
     * Water records with this mission id spend drops rather than add them; watering, ranking,
     * effective and takeWater all pick records out by this id.
     */
    private static final String WATERING = "01_tree_watering";

    /** 一条记录: 金币任务 (amount 为金币) 或水滴 (领水为正, 浇水为负) */
    static final class Record {
        /**
         * time, millis and date are fixed when the record is built, so a record keeps the day it
         * was made; daily limits compare date with LocalDate.now().
         */
        final String id, missionId, time = ISO.format(OffsetDateTime.now());
        final long millis = System.currentTimeMillis();
        final LocalDate date = LocalDate.now();
        /**
         * For task records this is coins; for water records it is positive drops taken, or
         * negative drops spent on watering.
         */
        final int amount;
        /**
         * 1 means not yet multiplied; any value above 1 makes both multiply endpoints refuse the
         * record.
         */
        int multiply = 1;

        Record(String id, String missionId, int amount) {
            this.id = id;
            this.missionId = missionId;
            this.amount = amount;
        }
    }

    /** 分红果: 金额 (元), 得到的日期 */
    static final class Fruit {
        final float amount;
        /**
         * redFruitInfo counts a day's dividend for this fruit only once this date is before today.
         */
        final LocalDate since = LocalDate.now();

        Fruit(float amount) {
            this.amount = amount;
        }
    }

    static final class Player {
        /**
         * The string fields start empty rather than null, so the isEmpty and equals checks on them
         * need no null test; code is stored upper case, matching the parentCode that bindInviter
         * stores.
         */
        String id, deviceId, code, name, installedAt, parentCode = "", boundAt = "", openid = "", appid = "", experienceFruitId;
        LocalDate boundDate;
        final LocalDate created = LocalDate.now();
        boolean isNew = true, experienceReceived, redReceived;
        /**
         * watered counts waterings within the current grade and is reset to 0 on each upgrade;
         * grade starts at 1.
         */
        int coin, drops = ServerSettings.NEW_USER_DROPS, grade = 1, watered;
        /**
         * withdrawn only grows; balance subtracts it from unlocked invite income.
         */
        float cash, withdrawn;
        /**
         * Records are appended in creation order; find and the counts scan them linearly.
         */
        final List<Record> tasks = new ArrayList<>(), water = new ArrayList<>();
        final List<Fruit> redFruits = new ArrayList<>();
        /** 提现申请 (应答的内容), 先后顺序 */
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        /** 上报的广告步骤 (ReportUtil) */
        final List<JsonElement> adPoints = new ArrayList<>();
    }

    /**
     * A handler that runs only after user() has found the player; body is then known to be a JSON
     * object.
     */
    private interface UserEndpoint {
        Object answer(Player player, JsonObject body);
    }

    /**
     * Insertion order lets players.size() give the next id, and ranking ties keep registration
     * order because the stream sort is stable.
     */
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final StandInServer server;
    /**
     * One counter numbers task records, water records and withdrawals, so ids are unique across
     * all players and kinds.
     */
    private int sequence;

    AppApi(StandInServer server) {
        this.server = server;
    }

    /**
     * Fills the path-to-handler map; the ad endpoints and mission pages need no user, and every
     * other path goes through user().
     */
    void register(Map<String, StandInServer.Endpoint> endpoints) {
        endpoints.put("/api/user/visitor_login", this::visitorLogin);
        endpoints.put("/api/wechat/bind", user((p, b) -> bindWeChat(p, b, false)));
        endpoints.put("/api/wechat/check", user((p, b) -> bindWeChat(p, b, true)));
        endpoints.put("/api/task/submit", user(this::submitTask));
        endpoints.put("/api/task/multiply", user(this::multiplyTask));
        endpoints.put("/api/task/recent", user(this::recentTasks));
        endpoints.put("/api/task/red_envelope", user(this::redEnvelope));
        // adList returning null for an unknown type becomes error -1.
        endpoints.put("/api/ad/list", body -> {
            List<Map<String, Object>> ads = ServerSettings.adList(str(body, "type"));
            return ads == null ? error(-1, "没有这类广告") : ok(map("name", str(body, "type"), "adList", ads));
        });
        endpoints.put("/api/ad/switch", body -> ok(map("ad_display_flag", ServerSettings.AD_DISPLAY_FLAG)));
        // JsonObject.get gives null when point is missing, and that null is stored as is.
        endpoints.put("/api/ad/report", user((p, b) -> {
            p.adPoints.add(b.get("point"));
            return ok(null);
        }));
        endpoints.put("/api/tree/info", user(this::tree));
        endpoints.put("/api/water/missions", user((p, b) -> ok(map("dataBeanList", missions(p, ServerSettings.WATER_MISSIONS)))));
        endpoints.put("/api/water/gao", user((p, b) -> ok(map("dataBeanList", missions(p, ServerSettings.GAO_MISSIONS)))));
        endpoints.put("/api/water/take", user(this::takeWater));
        // Each GAO mission gets its own HTML page at its actionUrl; missions turns that path into
        // a full link to this server.
        for (ServerSettings.Mission m : ServerSettings.GAO_MISSIONS) {
            endpoints.put(m.actionUrl, body -> "<html><head><title>" + m.name + "</title></head><body><p>" + m.tips + "</p></body></html>");
        }
        endpoints.put("/api/water/multiply", user(this::multiplyWater));
        endpoints.put("/api/fruit/experience/receive", user(this::receiveExperienceFruit));
        // True while the red fruit has not yet been received.
        endpoints.put("/api/fruit/red/status", user((p, b) -> ok(map("receive_status", !p.redReceived))));
        endpoints.put("/api/fruit/red/info", user(this::redFruitInfo));
        endpoints.put("/api/fruit/red/receive", user(this::receiveRedFruit));
        endpoints.put("/api/invite/bind", user(this::bindInviter));
        // Both count and users come from the players whose parentCode equals this player's code.
        endpoints.put("/api/invite/helpers", user((p, b) -> ok(map("count", directs(p).size(), "users",
                directs(p).stream().map(f -> map("name", f.name, "avatar", "")).collect(Collectors.toList())))));
        endpoints.put("/api/invite/info", user(this::inviteInfo));
        endpoints.put("/api/invite/list", user(this::inviteList));
        endpoints.put("/api/withdraw/main", user(this::withdrawMain));
        endpoints.put("/api/withdraw/request", user(this::withdrawRequest));
        endpoints.put("/api/withdraw/records", user((p, b) -> ok(p.withdrawals)));
        endpoints.put("/api/ranking", user(this::ranking));
    }

    /**
     * A missing or unknown user_id makes str give "" or an id not in players, so the answer is
     * error -2; getAsJsonObject is reached only when str found an id, which needs an object body.
     */
    private StandInServer.Endpoint user(UserEndpoint endpoint) {
        return body -> {
            Player player = players.get(str(body, "user_id"));
            return player == null ? error(-2, "用户不存在") : endpoint.answer(player, body.getAsJsonObject());
        };
    }

    // ---- 用户 ----

    /** 同一设备再次登录得到同一用户; 没有设备号时每次都是新用户 */
    private Object visitorLogin(JsonElement body) {
        String deviceId = str(body, "device_id");
        for (Player p : players.values()) {
            // An empty device id never matches, so every login without one creates a new player.
            if (!deviceId.isEmpty() && deviceId.equals(p.deviceId)) return ok(userJson(p));
        }
        Player p = new Player();
        // Ids count up from 10001: the first player is 10001, the second 10002.
        p.id = String.valueOf(10000 + players.size() + 1);
        p.deviceId = deviceId;
        // 邀请码 7 位 (我的页面输入满 7 位时提交)
        p.code = Long.toString(36L * 36 * 36 * 36 * 36 * 36 + Long.parseLong(p.id) * 7919, 36).toUpperCase(Locale.US);
        p.name = "游客" + p.id;
        // A negative estimate is clamped to 0 coins.
        p.coin = Math.max(0, num(body, "estimate_coins", 0));
        // install_time is epoch milliseconds; when it is missing, 0 or not a number, the current
        // time is used.
        long installTime = number(body, "install_time", 0);
        p.installedAt = ISO.format(installTime > 0
                ? java.time.Instant.ofEpochMilli(installTime).atZone(java.time.ZoneId.systemDefault()) : OffsetDateTime.now());
        p.experienceFruitId = "f" + p.id;
        players.put(p.id, p);
        Map<String, Object> user = userJson(p);
        // The answer is built before isNew is cleared, so only the creating login reports is_new
        // true; later logins from the same device report false.
        p.isNew = false;
        return ok(user);
    }

    /**
     * 绑定微信, 或 (check) 再次授权已绑定的微信. 替身不能去微信用 code 换取账号: 绑定时 openid 由 code 得出,
     * 再次授权时只看是否已绑定
     */
    private Object bindWeChat(Player p, JsonObject body, boolean check) {
        String code = str(body, "code");
        // The check mode needs only a non-empty code; it never changes the binding.
        if (code.isEmpty()) return error(-1, "没有授权 code");
        if (check) return p.openid.isEmpty() ? error(-1, "尚未绑定微信") : ok(userJson(p));
        // The same code always gives the same openid, so a code already bound to another player is
        // refused, while binding the same player again overwrites appid.
        String openid = "wx-" + code;
        for (Player other : players.values()) {
            if (other != p && openid.equals(other.openid)) return error(-1, "该微信已绑定其他账号");
        }
        p.openid = openid;
        p.appid = str(body, "appid");
        return ok(userJson(p));
    }

    private static Map<String, Object> userJson(Player p) {
        Map<String, Object> user = map("id", p.id, "name", p.name, "avatar", "", "device_id", p.deviceId, "coin", p.coin,
                "cash", p.cash, "installed_at", p.installedAt, "is_new", p.isNew, "invitation_code", p.code,
                "parent_invite_code", p.parentCode, "wechat_openid", p.openid, "wechat_appid", p.appid);
        // The wechat object appears only after binding; unionid repeats the openid.
        if (!p.openid.isEmpty()) {
            user.put("wechat", map("appid", p.appid, "openid", p.openid, "unionid", p.openid, "nickname", p.name));
        }
        return user;
    }

    // ---- 金币任务 ----

    private Object submitTask(Player p, JsonObject body) {
        String taskId = str(body, "task_id");
        int coin = num(body, "coin", 0);
        if (taskId.isEmpty()) return error(-1, "没有任务 id");
        // 新手任务 (新人红包等) 只能领一次: 提交过就算已领取, 同 redEnvelope
        if (Arrays.stream(ServerSettings.NEW_USER_TASKS).anyMatch(task -> task[0].equals(taskId))
                && p.tasks.stream().anyMatch(r -> r.missionId.equals(taskId))) {
            return error(-7, "已经领取过了");
        }
        // Idiom tasks share one daily count across every id in IDIOM_ANSWER_TASKS; any other task
        // is counted by its own id.
        boolean idiom = ServerSettings.IDIOM_ANSWER_TASKS.contains(taskId);
        int limit = idiom ? ServerSettings.IDIOM_ANSWER_DAILY_LIMIT : ServerSettings.TASK_DAILY_LIMIT;
        long countToday = p.tasks.stream().filter(r -> (idiom ? ServerSettings.IDIOM_ANSWER_TASKS.contains(r.missionId) : r.missionId.equals(taskId))
                && r.date.equals(LocalDate.now())).count();
        // Sums the base amounts of all today's task records; extra coins from multiplying are not
        // counted.
        int coinsToday = p.tasks.stream().filter(r -> r.date.equals(LocalDate.now())).mapToInt(r -> r.amount).sum();
        if (countToday >= limit) return error(-8, "今日次数已用完");
        // With a limit of 1000 and 950 coins today, a 100-coin task is refused while a 50-coin one
        // passes.
        if (coinsToday + coin > ServerSettings.DAILY_COIN_LIMIT) return error(-8, "今日金币已领完");
        Record record = new Record("t" + (++sequence), taskId, coin);
        p.tasks.add(record);
        p.coin += coin;
        // The cash from the body is added unchecked and echoed as cash_delta.
        p.cash += num(body, "cash", 0);
        // Counts are after this submission: with a limit of 5 and 2 earlier today, rest_count is
        // 2.
        return ok(map("record", map("id", record.id, "time", record.time), "coin_delta", coin, "cash_delta", num(body, "cash", 0),
                "current_coin", p.coin, "current_cash", p.cash, "rest_count", limit - countToday - 1,
                "rest_bonus", ServerSettings.DAILY_COIN_LIMIT - coinsToday - coin));
    }

    /** 一条记录只能翻倍一次 */
    private Object multiplyTask(Player p, JsonObject body) {
        // Only this player's own task records are searched.
        Record record = find(p.tasks, str(body, "record_id"));
        if (record == null) return error(-1, "没有这条记录");
        if (record.multiply > 1) return error(-7, "已经翻倍过了");
        // multiply defaults to 2 and is at least 1; amount 50 with multiply 3 adds 100 coins,
        // while multiply 1 adds nothing and leaves the record open to a later multiply.
        record.multiply = Math.max(1, num(body, "multiply", 2));
        int delta = record.amount * (record.multiply - 1);
        p.coin += delta;
        return ok(map("coin_delta", delta, "current_coin", p.coin, "current_cash", p.cash));
    }

    private Object recentTasks(Player p, JsonObject body) {
        String taskId = str(body, "task_id");
        // The window is measured in milliseconds back from now, so days=1 means the last 24 hours,
        // not the calendar day.
        long since = System.currentTimeMillis() - num(body, "days", 1) * 24L * 3600 * 1000;
        List<Object> records = new ArrayList<>();
        for (Record r : p.tasks) {
            // Inserting at 0 lists the newest record first.
            if (r.missionId.equals(taskId) && r.millis >= since) records.add(0, map("id", r.id, "time", r.time));
        }
        return ok(map("records", records));
    }

    /** 新手任务: 已提交过的任务算已领取 */
    private Object redEnvelope(Player p, JsonObject body) {
        // Each NEW_USER_TASKS row is read as id, name, coins.
        List<Object> rows = new ArrayList<>();
        int caught = 0, caughtCoins = 0, totalCoins = 0;
        for (String[] task : ServerSettings.NEW_USER_TASKS) {
            boolean isCatch = p.tasks.stream().anyMatch(r -> r.missionId.equals(task[0]));
            int coin = Integer.parseInt(task[2]);
            rows.add(map("name", task[1], "new_coin", coin, "new_task_id", task[0], "is_catch", isCatch));
            totalCoins += coin;
            if (isCatch) {
                caught++;
                caughtCoins += coin;
            }
        }
        // Coins become yuan by float division and are formatted with two decimals.
        return ok(map("rewardDataList", rows, "giftPackData", map("reward_size", caught),
                "current_money", yuan((float) caughtCoins / ServerSettings.COINS_PER_YUAN),
                "total_money", yuan((float) totalCoins / ServerSettings.COINS_PER_YUAN)));
    }

    // ---- 果树与水滴 ----

    private Object tree(Player p, JsonObject body) {
        List<Object> experience = new ArrayList<>();
        // The experience fruit is listed until receiveExperienceFruit marks it received.
        if (!p.experienceReceived) {
            experience.add(map("id", p.experienceFruitId, "reward_amount", ServerSettings.EXPERIENCE_FRUIT,
                    "fruit_receive_time", p.installedAt, "reward_status", 0));
        }
        List<Object> permanent = p.redFruits.stream().map(f -> map("reward_amount", yuan(f.amount))).collect(Collectors.toList());
        int times = ServerSettings.wateringTimes(p.grade);
        // active_day counts the creation day as 1, so a player made yesterday shows 2.
        return ok(map("grade", p.grade, "tree_max_grade", String.valueOf(ServerSettings.MAX_GRADE), "total_times", times,
                "delta_times", times - p.watered, "drop_water_num", String.valueOf(ServerSettings.DROP_WATER_NUM),
                "total_drops", p.drops, "video_drop_reward", String.valueOf(ServerSettings.VIDEO_DROP.bonus),
                "show_rank", ServerSettings.SHOW_RANK, "experience_fruit", experience.size(), "experienceFruitResDtos", experience,
                "permanent_fruit", permanent.size(), "permanentFruitResDtos", permanent,
                "freeFruitInfoResDto", map("active_day", String.valueOf(LocalDate.now().toEpochDay() - p.created.toEpochDay() + 1))));
    }

    /** btn_status: 1 去完成, 2 去领取, 3 今天已领, 4 已领完 (不再显示) */
    private List<Object> missions(Player p, List<ServerSettings.Mission> missions) {
        List<Object> rows = new ArrayList<>();
        for (ServerSettings.Mission m : missions) {
            int taken = taken(p, m);
            // A reached limit gives 4 for once missions and 3 otherwise; below it, video and app
            // missions always show 1, and other missions show 1 until progress reaches needCount
            // and 2 after that.
            int status = taken >= m.limit ? (m.once ? 4 : 3) : progress(p, m) < m.needCount || m.need.equals("video") || m.need.equals("app") ? 1 : 2;
            // The reference comparison finds the GAO list, whose rows show only 2 once the limit
            // is reached and 1 before.
            if (missions == ServerSettings.GAO_MISSIONS) status = taken >= m.limit ? 2 : 1;
            // An empty actionUrl stays empty; any other becomes an absolute link on this server's
            // port.
            rows.add(map("mission_id", m.id, "name", m.name, "tips", m.tips, "icon", "", "action_url",
                    m.actionUrl.isEmpty() ? "" : "http://127.0.0.1:" + server.getPort() + m.actionUrl,
                    "reward_bonus", String.valueOf(m.bonus), "reward_tips", "+" + m.bonus + "g", "btn_status", status,
                    "count", taken, "day_count", m.limit));
        }
        return rows;
    }

    /** 领水 (mission_id 的 bonus 滴), 或浇水 (01_tree_watering, 花 cost 滴) */
    private Object takeWater(Player p, JsonObject body) {
        String missionId = str(body, "mission_id");
        // Watering costs DROP_WATER_NUM drops unless the body names a cost.
        if (WATERING.equals(missionId)) return water(p, num(body, "cost", ServerSettings.DROP_WATER_NUM));
        // A later match replaces an earlier one, so a GAO mission wins over a water mission or
        // VIDEO_DROP with the same id.
        ServerSettings.Mission m = ServerSettings.VIDEO_DROP.id.equals(missionId) ? ServerSettings.VIDEO_DROP : null;
        for (ServerSettings.Mission each : ServerSettings.WATER_MISSIONS) if (each.id.equals(missionId)) m = each;
        for (ServerSettings.Mission each : ServerSettings.GAO_MISSIONS) if (each.id.equals(missionId)) m = each;
        if (m == null) return error(-1, "没有这个任务");
        int taken = taken(p, m);
        // Once missions answer -7 and daily missions -8.
        if (taken >= m.limit) return m.once ? error(-7, "已经领过了") : error(-8, "今日次数已满");
        // progress is 0 for needs other than invites, waterings and cards, so such missions pass
        // here only when needCount is 0 or less.
        if (progress(p, m) < m.needCount) return error(-1, "任务还没完成");
        // The body's bonus replaces the mission bonus, but rest_bonus below still uses m.bonus.
        int bonus = num(body, "bonus", m.bonus);
        Record record = new Record("w" + (++sequence), m.id, bonus);
        p.water.add(record);
        p.drops += bonus;
        return ok(map("drop_delta", bonus, "current_drop", p.drops, "record", waterRecord(p, record, false, null),
                "rest_count", m.limit - taken - 1, "rest_bonus", (m.limit - taken - 1) * m.bonus));
    }

    /** 浇水: 浇够这一级的次数就升级, 得到升级奖励; 满级时得一颗分红果 */
    private Object water(Player p, int cost) {
        // A full-grade tree cannot be watered, so the fruit below is added only once.
        if (p.grade >= ServerSettings.MAX_GRADE) return error(-1, "果树已满级");
        // Zero or negative cost is refused, so drops can only go down here.
        if (cost <= 0 || p.drops < cost) return error(-1, "水滴不足");
        p.drops -= cost;
        p.watered++;
        String upgradeReward = null;
        // The reward is read for the grade being left; with 3 waterings for grade 1, the third one
        // moves the tree to grade 2 with watered back at 0.
        if (p.watered >= ServerSettings.wateringTimes(p.grade)) {
            upgradeReward = String.valueOf(ServerSettings.upgradeReward(p.grade));
            p.grade++;
            p.watered = 0;
            if (p.grade == ServerSettings.MAX_GRADE) {
                p.redFruits.add(new Fruit(ServerSettings.DAILY_DIVIDEND * ServerSettings.MAX_GRADE_FRUIT_DAYS));
            }
        }
        // Stored as a negative amount, which marks the record as spent drops for waterings, drops
        // and effective.
        Record record = new Record("w" + (++sequence), WATERING, -cost);
        p.water.add(record);
        return ok(map("drop_delta", -cost, "current_drop", p.drops, "record", waterRecord(p, record, upgradeReward != null, upgradeReward)));
    }

    /** 领水记录只能翻倍一次 */
    private Object multiplyWater(Player p, JsonObject body) {
        Record record = find(p.water, str(body, "record_id"));
        // Watering records have negative amounts, so only records of taken drops can be
        // multiplied.
        if (record == null || record.amount <= 0) return error(-1, "没有这条领水记录");
        if (record.multiply > 1) return error(-7, "已经翻倍过了");
        record.multiply = Math.max(1, num(body, "multiply", 2));
        int delta = record.amount * (record.multiply - 1);
        p.drops += delta;
        return ok(map("drop_delta", delta, "current_drop", p.drops, "record", waterRecord(p, record, false, null)));
    }

    private static Map<String, Object> waterRecord(Player p, Record r, boolean treeUpgrade, String upgradeReward) {
        // The signed amount is split: +20 gives bonus 20 and cost 0, -10 gives bonus 0 and cost
        // 10. multiply_at is the time of this answer, not a stored time.
        return map("id", r.id, "user_id", p.id, "mission_id", r.missionId, "bonus_type", "drop", "bonus", Math.max(r.amount, 0),
                "cost_type", "drop", "cost", Math.max(-r.amount, 0), "executed_at", r.time, "multiply", r.multiply,
                "multiply_at", r.multiply > 1 ? ISO.format(OffsetDateTime.now()) : "", "tree_upgrade", treeUpgrade,
                "upgrade_reward", upgradeReward);
    }

    /** 今天领过的次数 (只能领一次的任务: 领过的次数) */
    private static int taken(Player p, ServerSettings.Mission m) {
        // Once missions count records from every day; daily missions count only today's.
        return (int) p.water.stream().filter(r -> r.missionId.equals(m.id) && (m.once || r.date.equals(LocalDate.now()))).count();
    }

    private int progress(Player p, ServerSettings.Mission m) {
        if (m.need.equals("invites")) return directs(p).size();
        if (m.need.equals("waterings")) return (int) waterings(p, LocalDate.now()).count();
        if (m.need.equals("cards")) {
            // Cards are today's task records whose mission id starts with SCRATCH_CARD_TASK.
            return (int) p.tasks.stream().filter(r -> r.missionId.startsWith(ServerSettings.SCRATCH_CARD_TASK) && r.date.equals(LocalDate.now())).count();
        }
        return 0;
    }

    private static java.util.stream.Stream<Record> waterings(Player p, LocalDate date) {
        return p.water.stream().filter(r -> r.missionId.equals(WATERING) && r.date.equals(date));
    }

    // ---- 果实 ----

    private Object receiveExperienceFruit(Player p, JsonObject body) {
        // The only valid id is "f" plus the player id, set at login.
        if (!p.experienceFruitId.equals(str(body, "fruit_id"))) return error(-1, "没有这个体验果");
        if (p.experienceReceived) return error(-7, "体验果已兑换");
        p.experienceReceived = true;
        return ok(null);
    }

    /** 领体验分红果: count 个, 各分红 days 天 */
    private Object receiveRedFruit(Player p, JsonObject body) {
        // count and days default to 1; each fruit is worth DAILY_DIVIDEND times days, and the
        // grant can happen once.
        if (p.redReceived) return error(-7, "已经领过了");
        for (int i = 0; i < num(body, "count", 1); i++) {
            p.redFruits.add(new Fruit(ServerSettings.DAILY_DIVIDEND * num(body, "days", 1)));
        }
        p.redReceived = true;
        return ok(null);
    }

    /** 分红果: 个数, 总分红, 昨天的分红 (昨天已有的果), 果树进度 */
    private Object redFruitInfo(Player p, JsonObject body) {
        float total = 0, yesterday = 0;
        for (Fruit f : p.redFruits) {
            total += f.amount;
            // Every fruit given before today adds one DAILY_DIVIDEND, whatever the fruit's amount.
            if (f.since.isBefore(LocalDate.now())) yesterday += ServerSettings.DAILY_DIVIDEND;
        }
        // Grade 3 of 10 gives process_rate "0.30".
        return ok(map("count", p.redFruits.size(), "total_amount", yuan(total), "yes_amount", yuan(yesterday),
                "process_rate", String.format(Locale.US, "%.2f", (float) p.grade / ServerSettings.MAX_GRADE)));
    }

    // ---- 邀请与提现 ----

    private Object bindInviter(Player p, JsonObject body) {
        String code = str(body, "invitation_code");
        // Codes are compared ignoring case and stored upper case, so directs matches them against
        // p.code with plain equals.
        if (code.equalsIgnoreCase(p.code)) return error(-1, "不能填写自己的邀请码");
        if (!p.parentCode.isEmpty()) return error(-7, "已经填写过邀请码");
        // Every existing code has 7 characters, so an empty code is refused here as unknown.
        if (players.values().stream().noneMatch(other -> other.code.equalsIgnoreCase(code))) return error(-1, "邀请码不存在");
        p.parentCode = code.toUpperCase(Locale.US);
        p.boundAt = ISO.format(OffsetDateTime.now());
        p.boundDate = LocalDate.now();
        return ok(null);
    }

    private List<Player> directs(Player p) {
        // Direct invitees are the players whose stored parentCode equals this player's code.
        return players.values().stream().filter(other -> other.parentCode.equals(p.code)).collect(Collectors.toList());
    }

    private List<Player> spreads(Player p) {
        // Second-level invitees: the directs of each direct.
        return directs(p).stream().flatMap(direct -> directs(direct).stream()).collect(Collectors.toList());
    }

    /** 好友浇过一次水后, 他带来的收益解锁 */
    private static boolean effective(Player friend) {
        // One watering at any date is enough to unlock the friend's income.
        return friend.water.stream().anyMatch(r -> r.missionId.equals(WATERING));
    }

    private float income(Player p, boolean onlyEffective, boolean onlyToday) {
        float income = 0;
        for (Player f : directs(p)) {
            // Each direct adds DIRECT_INCOME and each second-level friend adds SPREAD_INCOME;
            // onlyToday keeps friends whose own binding date is today.
            if ((!onlyEffective || effective(f)) && (!onlyToday || LocalDate.now().equals(f.boundDate))) income += ServerSettings.DIRECT_INCOME;
        }
        for (Player f : spreads(p)) {
            if ((!onlyEffective || effective(f)) && (!onlyToday || LocalDate.now().equals(f.boundDate))) income += ServerSettings.SPREAD_INCOME;
        }
        return income;
    }

    private Object inviteInfo(Player p, JsonObject body) {
        List<Player> directs = directs(p);
        int[] target = ServerSettings.INVITE_TARGETS[ServerSettings.INVITE_TARGETS.length - 1];
        for (int[] each : ServerSettings.INVITE_TARGETS) {
            // Takes the first target whose count exceeds the directs; with targets {3,2},{10,3}
            // and 4 directs it picks {10,3} and targetValue is 6. Past the last target, the last
            // one stays.
            if (each[0] > directs.size()) {
                target = each;
                break;
            }
        }
        // spreadIncome below is the unlocked total minus this direct part.
        float direct = (float) directs.stream().filter(AppApi::effective).count() * ServerSettings.DIRECT_INCOME;
        return ok(map("count", directs.size(), "totalIncome", yuan(income(p, false, false)), "actualIncome", yuan(income(p, true, false)),
                "targetName", "邀请" + target[0] + "人", "targetValue", String.valueOf(Math.max(0, target[0] - directs.size())),
                "targetMulti", target[1] + "倍", "todayTotalIncome", yuan(income(p, true, true)), "directIncome", yuan(direct),
                "spreadIncome", yuan(income(p, true, false) - direct),
                "userBeanList", directs.stream().map(f -> map("name", f.name, "avatar", "", "boundAt", f.boundAt)).collect(Collectors.toList())));
    }

    private Object inviteList(Player p, JsonObject body) {
        // unEffective lists only direct invitees that have not watered yet.
        return ok(map("directs", friends(directs(p), true), "spreads", friends(spreads(p), true), "unEffective", friends(directs(p), false)));
    }

    private static List<Object> friends(List<Player> friends, boolean effective) {
        return friends.stream().filter(f -> effective(f) == effective)
                .map(f -> map("name", f.name, "avatar", "", "boundAt", f.boundAt, "treeGrade", String.valueOf(f.grade)))
                .collect(Collectors.toList());
    }

    /** 可提现的余额: 解锁的邀请收益减去已提现的 */
    private float balance(Player p) {
        return income(p, true, false) - p.withdrawn;
    }

    private Object withdrawMain(Player p, JsonObject body) {
        List<Object> amounts = new ArrayList<>();
        for (String[] amount : ServerSettings.WITHDRAW_AMOUNTS) {
            // Each tier is read as id and amount in yuan; withdrawFlag tells whether the balance
            // covers it.
            amounts.add(map("missionId", amount[0], "cash", amount[1], "withdrawFlag", balance(p) >= Float.parseFloat(amount[1])));
        }
        return ok(map("cash", yuan(balance(p)), "withdrawList", amounts));
    }

    private Object withdrawRequest(Player p, JsonObject body) {
        float amount = -1;
        // The last tier with a matching id wins; amount stays -1 when none matches.
        for (String[] each : ServerSettings.WITHDRAW_AMOUNTS) if (each[0].equals(str(body, "mission_id"))) amount = Float.parseFloat(each[1]);
        if (amount < 0) return error(-1, "没有这个提现档位");
        if (str(body, "real_name").isEmpty() || str(body, "id_card").isEmpty() || str(body, "phone_no").isEmpty()) {
            return error(-1, "请填写实名信息");
        }
        if (balance(p) < amount) return error(-1, "余额不足");
        // withdrawn is raised before the answer is built, so current_cash shows what is left; both
        // cash fields are truncated to whole yuan.
        p.withdrawn += amount;
        Map<String, Object> request = map("message", "提现 " + yuan(amount) + " 元的申请已提交, 1-3 个工作日到账", "withdraw_id", ++sequence, "status", 0,
                "channel", "wechat", "coin_delta", 0, "cash_delta", -(int) amount, "current_coin", p.coin, "current_cash", (int) balance(p));
        p.withdrawals.add(request);
        return ok(request);
    }

    // ---- 排行榜 ----

    /** 今天 (或昨天) 浇水的克数排名; 没浇水的不上榜 (名次 0) */
    private Object ranking(Player p, JsonObject body) {
        // A missing today, or today true, ranks today; today false ranks yesterday.
        LocalDate date = body.has("today") && !body.get("today").getAsBoolean() ? LocalDate.now().minusDays(1) : LocalDate.now();
        // Players are sorted by drops spent watering that day, most first; players with none are
        // left out.
        List<Player> ranked = players.values().stream().filter(x -> drops(x, date) > 0)
                .sorted(Comparator.comparingInt((Player x) -> -drops(x, date))).collect(Collectors.toList());
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Math.min(ranked.size(), ServerSettings.RANKING_SIZE); i++) {
            list.add(rankEntry(ranked.get(i), i + 1, date));
        }
        // indexOf gives -1 for an unranked player, so userData shows rank 0; a ranked player
        // outside RANKING_SIZE still gets their real rank here.
        return ok(map("dataBeanList", list, "userData", rankEntry(p, ranked.indexOf(p) + 1, date)));
    }

    private static Map<String, Object> rankEntry(Player p, int rank, LocalDate date) {
        // Only ranks 1 to RANKING_REWARDS.length get a reward; others get "0".
        String reward = rank > 0 && rank <= ServerSettings.RANKING_REWARDS.length ? ServerSettings.RANKING_REWARDS[rank - 1] : "0";
        return map("rank", rank, "name", p.name, "avatar", "", "drops", drops(p, date), "cash_reward", reward);
    }

    private static int drops(Player p, LocalDate date) {
        // Watering amounts are negative, so the negated sum is the positive number of drops spent.
        return -waterings(p, date).mapToInt(r -> r.amount).sum();
    }

    // ---- 小工具 ----

    private static Record find(List<Record> records, String id) {
        for (Record r : records) if (r.id.equals(id)) return r;
        return null;
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments are read as key, value pairs; an odd count throws, a repeated key keeps the
        // last value, and LinkedHashMap keeps keys in the written order.
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    private static String yuan(float amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static String str(JsonElement body, String key) {
        // A non-object body, a missing key and a JSON null all give "", which callers treat as
        // absent; values are trimmed.
        if (body == null || !body.isJsonObject()) return "";
        JsonElement value = body.getAsJsonObject().get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static int num(JsonElement body, String key, int fallback) {
        return (int) number(body, key, fallback);
    }

    /** 数字或数字的文本; 没有或不是数字时为 fallback */
    private static long number(JsonElement body, String key, long fallback) {
        try {
            // "" makes parseDouble throw, giving the fallback; "12.7" gives 12, and num then
            // narrows it to int.
            return (long) Double.parseDouble(str(body, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
