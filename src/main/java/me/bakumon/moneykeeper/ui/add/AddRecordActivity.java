/*
 * Collects an amount, a type and a note, checks that the amount parses to a positive number, and
 * inserts one row into the local record table through RecordDbHelper. It then hands
 * ADD_RECORD_SUCCESS back through Floo's stack result and finishes. A helper is opened for each
 * save and closed right after the insert.
 */
package me.bakumon.moneykeeper.ui.add;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.talrarel.earnmoney.utils.ToastUtil;

import me.bakumon.moneykeeper.R;
import me.drakeet.floo.Floo;

/**
 * 记一笔: 金额、类型(支出/收入)、备注, 存在本地数据库; 保存后把 ADD_RECORD_SUCCESS 交回下面的页面 (路由 add_record)
 */
public class AddRecordActivity extends AppCompatActivity {

    /**
     * Result value delivered to the previous page through Floo.
     */
    public static final int ADD_RECORD_SUCCESS = 1;

    /**
     * Values stored in the type column.
     */
    public static final int TYPE_OUTLAY = 0;
    public static final int TYPE_INCOME = 1;

    private EditText edtAmount;
    private RadioGroup rgType;
    private EditText edtNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        edtAmount = findViewById(R.id.add_record_amount);
        rgType = findViewById(R.id.add_record_type);
        edtNote = findViewById(R.id.add_record_note);
        findViewById(R.id.add_record_save).setOnClickListener(v -> save());
    }

    private void save() {
        String amount = edtAmount.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            // Unparseable text counts as 0, so one toast covers empty, non-numeric and
            // non-positive input: "", "abc" and "-5" are rejected, "12.50" passes.
            value = 0;
        }
        if (value <= 0) {
            ToastUtil.show(getString(R.string.add_record_no_amount));
            return;
        }
        ContentValues values = new ContentValues();
        // The trimmed text is stored, not the parsed double, so "12.50" keeps its digits exactly
        // as typed in the TEXT column.
        values.put("amount", amount);
        // Any checked id other than income, including none at all, is saved as an outlay.
        values.put("type", rgType.getCheckedRadioButtonId() == R.id.add_record_income ? TYPE_INCOME : TYPE_OUTLAY);
        values.put("note", edtNote.getText().toString().trim());
        values.put("time", System.currentTimeMillis());
        RecordDbHelper helper = new RecordDbHelper(this);
        try {
            helper.getWritableDatabase().insert(RecordDbHelper.TABLE, null, values);
        } finally {
            // The finally block closes the helper even if opening the database throws.
            helper.close();
        }
        Floo.stack(this).result(ADD_RECORD_SUCCESS);
        finish();
    }

    /**
     * 记账记录表
     */
    static class RecordDbHelper extends SQLiteOpenHelper {

        static final String TABLE = "record";

        RecordDbHelper(Context context) {
            // Database file and schema version 1; onCreate runs only when the file is first
            // created.
            super(context, "money_keeper.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // amount is TEXT, matching the string put in save; time holds epoch milliseconds.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, amount TEXT NOT NULL,"
                    + " type INTEGER NOT NULL, note TEXT, time INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
