/*
 * Keeps one SQLite table of coin records behind a process-wide singleton. Every public add method
 * passes a fixed type number to add, which stamps the row with the current day string and time
 * from DateUtil2. Reads either list rows (all rows, or one type on one day) or sum amounts, so
 * totals are always recomputed from stored rows.
 */
package com.talrarel.earnmoney.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.db.entity.CoinRecordEntity;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地金币记录 (SQLite), 按来源类型和日期 (DateUtil.YYYYMMDD_FORMAT) 保存
 */
public class CoinRecordHelper extends SQLiteOpenHelper {

    // 来源类型: 页面按这些数字读回 (刮刮卡页合计 1、2、207, 转盘宝箱 10..14, 游戏 400、208)
    private static final int TYPE_SCRATCH_CARD = 1;
    private static final int TYPE_LUCK_TURNTABLE = 2;
    private static final int TYPE_LUCK_TURNTABLE_BIG = 3;
    private static final int TYPE_GUESS_IDIOM = 4;
    private static final int TYPE_CHECK_IN = 5;
    private static final int TYPE_AWARD_AD = 6;
    private static final int TYPE_NOVICE_GIFT = 7;
    private static final int TYPE_ACTIVITY = 8;
    private static final int TYPE_OPEN_BOX = 9;
    /** 转盘宝箱 0..4 为 10..14 */
    private static final int TYPE_LUCK_TURNTABLE_BOX = 10;
    private static final int TYPE_SUSPENDED_GOLD = 15;
    private static final int TYPE_GOLD_CLOCK = 16;
    private static final int TYPE_SUPPLEMENTARY_CARD = 17;
    private static final int TYPE_REPLACEMENT_CARD = 18;
    private static final int TYPE_WECHAT_SHARE = 19;
    private static final int TYPE_ULTIMATE_RED_ENVELOPE = 20;
    private static final int TYPE_IDIOM_GOLD = 21;
    /**
     * Doubled rewards have their own type numbers, so summing one base type leaves the doubled
     * part out.
     */
    private static final int TYPE_GUESS_IDIOM_DOUBLE = 201;
    private static final int TYPE_BIG_WHEEL_DOUBLE = 202;
    private static final int TYPE_LUCKY_CARD_DOUBLE = 207;
    private static final int TYPE_GAME_PLAY_DOUBLE = 208;
    private static final int TYPE_GAME_PLAY = 400;

    /**
     * Table name shared by the create statement and every query.
     */
    private static final String TABLE = "coin_record";
    private static CoinRecordHelper sInstance;

    /**
     * Synchronized so that concurrent first calls still share one helper and one database
     * connection.
     */
    public static synchronized CoinRecordHelper getsInstance() {
        if (sInstance == null) {
            sInstance = new CoinRecordHelper(EMApp.get().getAppCtx());
        }
        return sInstance;
    }

    private CoinRecordHelper(Context context) {
        // onCreate runs only when the database file is first created, so schema edits do not reach
        // existing installs unless this version number changes.
        super(context, "coin_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is NOT NULL, so add must always supply all four values.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL,"
                + " amount INTEGER NOT NULL, day TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void add(int type, int amount) {
        // One Date is read and used for both day and time, so the two columns cannot disagree
        // around midnight.
        Date now = DateUtil2.getNowDate();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("amount", amount);
        // Day queries match this text exactly, so the day argument they receive must use the same
        // format.
        values.put("day", DateUtil.date2String(now, DateUtil.YYYYMMDD_FORMAT));
        values.put("time", now.getTime());
        // Android's insert reports failure by returning -1 rather than by throwing.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void addNewCoinRecordFromScratchCard(int coin) {
        add(TYPE_SCRATCH_CARD, coin);
    }

    public void addNewCoinRecordFromDoubleLuckyCard(int coin) {
        add(TYPE_LUCKY_CARD_DOUBLE, coin);
    }

    public void addNewCoinRecordFromLuckTurntable(int coin) {
        add(TYPE_LUCK_TURNTABLE, coin);
    }

    public void addNewBigCoinRecordFromLuckTurntable(int coin) {
        add(TYPE_LUCK_TURNTABLE_BIG, coin);
    }

    public void addNewCoinRecordBigWheelDouble(int coin) {
        add(TYPE_BIG_WHEEL_DOUBLE, coin);
    }

    public void addNewCoinRecordFromLuckTurntableContinues0(int coin) {
        // Box 0 maps to type 10; Continues2 writes 12 and Continues4 writes 14.
        add(TYPE_LUCK_TURNTABLE_BOX, coin);
    }

    public void addNewCoinRecordFromLuckTurntableContinues1(int coin) {
        add(TYPE_LUCK_TURNTABLE_BOX + 1, coin);
    }

    public void addNewCoinRecordFromLuckTurntableContinues2(int coin) {
        add(TYPE_LUCK_TURNTABLE_BOX + 2, coin);
    }

    public void addNewCoinRecordFromLuckTurntableContinues3(int coin) {
        add(TYPE_LUCK_TURNTABLE_BOX + 3, coin);
    }

    public void addNewCoinRecordFromLuckTurntableContinues4(int coin) {
        add(TYPE_LUCK_TURNTABLE_BOX + 4, coin);
    }

    public void addNewCoinRecordFromGuessIdiom(int coin) {
        add(TYPE_GUESS_IDIOM, coin);
    }

    public void addNewCoinRecordFromGuessIdiomDouble(int coin) {
        add(TYPE_GUESS_IDIOM_DOUBLE, coin);
    }

    public void addTheIdiomGoldAward(int coin) {
        add(TYPE_IDIOM_GOLD, coin);
    }

    public void addNewCoinRecordFromCheckIn(int coin) {
        add(TYPE_CHECK_IN, coin);
    }

    public void addNewCoinRecordFromAwardAd(int coin) {
        add(TYPE_AWARD_AD, coin);
    }

    public void addNewCoinRecordFromNoviceGiftPackage(int coin) {
        add(TYPE_NOVICE_GIFT, coin);
    }

    public void addNewCoinRecordFromActivity(int coin) {
        add(TYPE_ACTIVITY, coin);
    }

    public void addOpenBoxCoinRecord(int coin) {
        add(TYPE_OPEN_BOX, coin);
    }

    public void addNewSuspendedGoldCOINSPunch(int coin) {
        add(TYPE_SUSPENDED_GOLD, coin);
    }

    public void addNewGoldClock(int coin) {
        add(TYPE_GOLD_CLOCK, coin);
    }

    public void addSupplementaryCardSupplementaryModule(int coin) {
        add(TYPE_SUPPLEMENTARY_CARD, coin);
    }

    public void addReplacementCardPunchModule(int coin) {
        add(TYPE_REPLACEMENT_CARD, coin);
    }

    public void shareToWechatAward(int coin) {
        add(TYPE_WECHAT_SHARE, coin);
    }

    public void addUltimateRedEnvelope(int coin) {
        add(TYPE_ULTIMATE_RED_ENVELOPE, coin);
    }

    public void addNewCoinRecordFromPlayGameReward(int coin) {
        add(TYPE_GAME_PLAY, coin);
    }

    public void addNewCoinRecordFromDoubleGamePlay(int coin) {
        add(TYPE_GAME_PLAY_DOUBLE, coin);
    }

    /**
     * 某类型在某天 (DateUtil.YYYYMMDD_FORMAT) 的记录, 按时间先后
     */
    public List<CoinRecordEntity> getHistory(int type, String day) {
        // The type is bound as a string, and the INTEGER column's affinity makes SQLite compare it
        // as a number. Ties in time fall back to id, which is insert order.
        return query("type = ? AND day = ?", new String[]{String.valueOf(type), day}, "time, id");
    }

    /**
     * 全部记录, 最新的在前 (金币明细页)
     */
    public List<CoinRecordEntity> getHistory() {
        // Newest first; id breaks ties between rows stamped in the same millisecond.
        return query(null, null, "time DESC, id DESC");
    }

    private List<CoinRecordEntity> query(String selection, String[] args, String orderBy) {
        List<CoinRecordEntity> list = new ArrayList<>();
        // Columns are read by index, so the order of this projection must match the getters below.
        // Try-with-resources closes the cursor even if reading throws.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"id", "type", "amount", "day", "time"},
                selection, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                CoinRecordEntity entity = new CoinRecordEntity();
                entity.id = c.getLong(0);
                entity.type = c.getInt(1);
                entity.amount = c.getInt(2);
                entity.day = c.getString(3);
                entity.time = c.getLong(4);
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * 全部记录的金币合计
     */
    public int getAllCoin() {
        return sum(null, null);
    }

    /**
     * 某类型记录的金币合计
     */
    public int getAllCoin(int type) {
        return sum("type = ?", new String[]{String.valueOf(type)});
    }

    private int sum(String selection, String[] args) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"TOTAL(amount)"}, selection, args, null, null, null)) {
            // TOTAL yields one row with 0.0 when nothing matches, not NULL; getInt truncates the
            // sum. Example: records of 30 and 20 for type 1 give 50.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
