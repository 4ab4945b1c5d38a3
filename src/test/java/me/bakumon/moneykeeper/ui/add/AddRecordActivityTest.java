/*
 * Checks AddRecordActivity opened by Floo navigation from an activity below it: saving needs an
 * amount, and a saved income record is written to the record table and answered back to the
 * activity below. CallbackActivity implements Floo's StackCallback and keeps whatever result it
 * receives.
 */
package me.bakumon.moneykeeper.ui.add;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.bakumon.moneykeeper.R;
import me.drakeet.floo.Floo;
import me.drakeet.floo.StackCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddRecordActivityTest {

    /** 像 MainActivity 一样接收记账结果的页面 */
    public static class CallbackActivity extends Activity implements StackCallback {
        /**
         * Stays null until a result arrives, which lets the test tell a refused save from a stored
         * one.
         */
        Object result;

        @Override
        public String indexKeyForStackTarget() {
            return null;
        }

        @Override
        public void onReceivedResult(Object result) {
            this.result = result;
        }
    }

    @Test
    public void savedRecordIsKeptAndAnswersTheCallbackBelow() {
        CallbackActivity below = Robolectric.buildActivity(CallbackActivity.class).setup().get();
        // Floo starts the page by intent; Robolectric only records it, so the test picks the
        // intent up and builds AddRecordActivity from it.
        Floo.navigation(below, "add_record").start();
        Intent intent = shadowOf(below).getNextStartedActivity();
        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();

        // 没填金额: 不保存, 不回结果
        add.findViewById(R.id.add_record_save).performClick();
        // With the amount empty, save sends no result back.
        assertNull(below.result);

        ((EditText) add.findViewById(R.id.add_record_amount)).setText("12.5");
        // Selects income before saving; the stored row is checked against TYPE_INCOME.
        add.findViewById(R.id.add_record_income).performClick();
        ((EditText) add.findViewById(R.id.add_record_note)).setText("工资");
        add.findViewById(R.id.add_record_save).performClick();

        assertEquals(AddRecordActivity.ADD_RECORD_SUCCESS, below.result);
        assertTrue(add.isFinishing());
        // A new RecordDbHelper on the same context reads the saved row, and try-with-resources
        // closes the cursor.
        try (Cursor c = new AddRecordActivity.RecordDbHelper(add).getReadableDatabase()
                .rawQuery("SELECT amount, type, note FROM record", null)) {
            // Exactly one row, so the earlier save with an empty amount wrote nothing.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The amount comes back as the string 12.5.
            assertEquals("12.5", c.getString(0));
            assertEquals(AddRecordActivity.TYPE_INCOME, c.getInt(1));
            assertEquals("工资", c.getString(2));
        }
    }
}
