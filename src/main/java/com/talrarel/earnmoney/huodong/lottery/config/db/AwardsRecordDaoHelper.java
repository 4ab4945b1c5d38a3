/*
 * SQLite store of prize records in a single table. One lazily created instance bound to the
 * application context opens the database at version 1. insertNew appends a row stamped with the
 * current time, and getAllRecords reads day, count and award name back, newest first.
 */
package com.talrarel.earnmoney.huodong.lottery.config.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.utils.DateUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动的领奖记录 (SQLite)
 */
public class AwardsRecordDaoHelper extends SQLiteOpenHelper {

    private static final String TABLE = "awards_record";
    private static AwardsRecordDaoHelper sInstance;

    /**
     * Synchronized so that concurrent first calls create a single helper.
     */
    public static synchronized AwardsRecordDaoHelper getInstance() {
        if (sInstance == null) {
            // The application context keeps the long-lived instance from holding on to any screen.
            sInstance = new AwardsRecordDaoHelper(EMApp.get().getAppCtx());
        }
        return sInstance;
    }

    private AwardsRecordDaoHelper(Context context) {
        super(context, "awards_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id auto-increments, so ordering by id matches insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER NOT NULL,"
                + " count INTEGER NOT NULL, award_name TEXT NOT NULL, type INTEGER NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 记下一次领奖: 第 day 天第 count 次抽奖得到 awardName; type 为记录类别 (领奖弹窗记为 2)
     */
    public void insertNew(int day, int count, String awardName, int type) {
        ContentValues values = new ContentValues();
        values.put("day", day);
        values.put("count", count);
        values.put("award_name", awardName);
        values.put("type", type);
        values.put("time", DateUtil2.getNowDate().getTime());
        // SQLiteDatabase.insert reports failure by returning -1 instead of throwing.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 全部领奖记录, 新的在前
     */
    public List<AwardsRecord> getAllRecords() {
        List<AwardsRecord> records = new ArrayList<>();
        // The column indexes 0..2 below follow this projection order. Try-with-resources closes
        // the cursor even if reading fails, and the query runs on the calling thread.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"day", "count", "award_name"},
                null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                AwardsRecord record = new AwardsRecord();
                record.day = cursor.getInt(0);
                record.count = cursor.getInt(1);
                record.awardName = cursor.getString(2);
                records.add(record);
            }
        }
        return records;
    }

    /**
     * 一条领奖记录: 第 day 天第 count 次抽奖得到 awardName
     */
    public static class AwardsRecord {
        public int day;
        public int count;
        public String awardName;
    }
}
