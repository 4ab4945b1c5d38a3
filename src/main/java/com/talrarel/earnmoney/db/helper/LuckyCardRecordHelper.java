/*
 * Logs each scratched card as a row in its own SQLite database, behind a synchronized singleton.
 * addNewRecord stamps the card id with the current day string and time; getAllCount counts the
 * rows for one day string, and getLastRecordTime takes the newest time for one card.
 */
package com.talrarel.earnmoney.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrarel.earnmoney.EMApp;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;

import java.util.Date;

/**
 * 刮过的刮刮卡 (SQLite): 哪张卡、哪天、什么时间
 */
public class LuckyCardRecordHelper extends SQLiteOpenHelper {

    private static final String TABLE = "lucky_card_record";
    private static LuckyCardRecordHelper sInstance;

    public static synchronized LuckyCardRecordHelper getsInstance() {
        if (sInstance == null) {
            sInstance = new LuckyCardRecordHelper(EMApp.get().getAppCtx());
        }
        return sInstance;
    }

    private LuckyCardRecordHelper(Context context) {
        super(context, "lucky_card_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, card_id INTEGER NOT NULL,"
                + " day TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addNewRecord(int cardId) {
        // One Date feeds both columns, so day and time always agree.
        Date now = DateUtil2.getNowDate();
        ContentValues values = new ContentValues();
        values.put("card_id", cardId);
        values.put("day", DateUtil.date2String(now, DateUtil.YYYYMMDD_FORMAT));
        values.put("time", now.getTime());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 某天 (DateUtil.YYYYMMDD_FORMAT) 刮过的卡数
     */
    public int getAllCount(String day) {
        // Exact text match on day; a day with no rows gives a COUNT of 0.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE day = ?", new String[]{day})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * 这张卡最近一次刮的时间 (毫秒), 没刮过为 0
     */
    public long getLastRecordTime(int cardId) {
        // MAX yields one row holding NULL when the card has no rows; Android's getLong reads that
        // NULL as 0, which is the 0 this method promises.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT MAX(time) FROM " + TABLE + " WHERE card_id = ?",
                new String[]{String.valueOf(cardId)})) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
