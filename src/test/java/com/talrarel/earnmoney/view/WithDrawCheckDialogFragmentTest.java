/*
 * Checks that WithDrawCheckDialogFragment passes a phone number to its host activity only when the
 * number is accepted. The host implements the fragment's checkPhoneNumberListener and records
 * every number it is given, and the fragment is shown through the host's support fragment manager.
 */
package com.talrarel.earnmoney.view;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.talrarel.earnmoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithDrawCheckDialogFragmentTest {

    /**
     * Public and static so Robolectric can build it as an activity; it implements the listener the
     * fragment reports to.
     */
    public static class Host extends AppCompatActivity implements WithDrawCheckDialogFragment.checkPhoneNumberListener {
        final List<String> phoneNumbers = new ArrayList<>();

        @Override
        public void checkPhoneNumberSuccess(String phoneNumber) {
            phoneNumbers.add(phoneNumber);
        }
    }

    @Test
    public void onlyAValidPhoneNumberGoesToTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        WithDrawCheckDialogFragment dialog = new WithDrawCheckDialogFragment();
        dialog.shows(host.getSupportFragmentManager(), "withDrawCheckDialogFragment");
        // Idling lets the fragment transaction commit, so getDialog returns the shown dialog.
        ShadowLooper.idleMainLooper();
        EditText phoneInput = dialog.getDialog().findViewById(R.id.withdraw_check_phone_et);

        // A ten-digit number starting with 2 is rejected: the dialog stays open and nothing
        // reaches the host.
        phoneInput.setText("2380013800");
        dialog.getDialog().findViewById(R.id.withdraw_check_ok_tv).performClick();
        assertTrue(dialog.getDialog().isShowing());

        // An eleven-digit number starting with 1 is accepted.
        phoneInput.setText("13800138000");
        dialog.getDialog().findViewById(R.id.withdraw_check_ok_tv).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[13800138000]", host.phoneNumbers.toString());
        // After acceptance the host holds just that one number and the fragment has been removed.
        assertFalse(dialog.isAdded());
    }
}
