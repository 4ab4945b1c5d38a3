/*
 * Robolectric tests of the app's start, driving SplashActivity on the JVM against the server that
 * AppTestSupport starts. The first test walks a fresh device through the privacy dialog. It checks
 * that disagreeing leaves the consent flag false and starts no MainActivity, then builds
 * MainActivity from the intent the splash started and waters the tree. The second sets consent and
 * the server's ad switch up front, so the splash fragment and its ad show. Both tests share
 * nextMain, which polls the queues of started activities until a MainActivity intent appears.
 */
package com.raldeto.redorchard;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.redorchard.ui.MainActivity;
import com.raldeto.redorchard.ui.splash.SplashActivity;
import com.raldeto.redorchard.ui.splash.SplashFragment;
import com.raldeto.redorchard.utils.SharedPrefManager;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher shows the privacy dialog first; disagreeing only says why, agreeing goes on to the main screen, whose tree shows the new visitor's water and waters. */
    @Test
    public void firstStartAsksForConsentThenOpensTheMainScreen() throws Exception {
        AppTestSupport.server();
        // A fresh device id makes the login after consent create a new user, so the starting count
        // checked below belongs to that user.
        AppTestSupport.newDevice();
        // With consent cleared the splash shows the privacy dialog; the second test stores true
        // and gets SplashFragment instead.
        SharedPrefManager.INSTANCE.putBoolean("is_privacy_agreed", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy.findViewById(R.id.agree_tv));
        CharSequence policy = ((TextView) privacy.findViewById(R.id.content_tv)).getText();
        // The policy text must carry exactly three clickable spans, counted across the whole text.
        assertEquals(3, ((Spanned) policy).getSpans(0, policy.length(), ClickableSpan.class).length);

        privacy.findViewById(R.id.disagree_tv).performClick();
        // Disagreeing only raises a toast; waiting for it makes sure the click was handled before
        // the dialog and the flag are checked.
        AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(privacy.isShowing());
        assertFalse(SharedPrefManager.INSTANCE.getBoolean("is_privacy_agreed", false));
        // Either nothing was started or what was started is not MainActivity, so a queued
        // permission screen does not fail this check.
        assertTrue(shadowOf(splash).peekNextStartedActivity() == null
                || !MainActivity.class.getName().equals(shadowOf(splash).peekNextStartedActivity().getComponent().getClassName()));

        privacy.findViewById(R.id.agree_tv).performClick();
        assertTrue(SharedPrefManager.INSTANCE.getBoolean("is_privacy_agreed", false));
        // Robolectric does not launch the next activity by itself, so the intent the splash
        // started is used to build MainActivity here.
        Intent next = nextMain(splash);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The view may not exist until the page is built, so the null check guards the text check;
        // a new visitor's count shows 100.
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.num_shuidi) != null
                && "100".equals(((TextView) main.findViewById(R.id.num_shuidi)).getText().toString()));
        main.findViewById(R.id.click_jiaoshui).performClick();
        // One watering takes the count from 100 to 90, and the wait lets the server's answer reach
        // the view.
        AppTestSupport.waitUntil(() -> "90".equals(((TextView) main.findViewById(R.id.num_shuidi)).getText().toString()));
    }

    /** A later start shows SplashFragment; with the server's ad switch on a splash ad shows, then the main screen opens. */
    @Test
    public void laterStartShowsTheSplashAdThenTheMainScreen() throws Exception {
        AppTestSupport.server();
        // The static flag turns the server's ad switch on for the requests of this test.
        ServerSettings.AD_DISPLAY_FLAG = "1";
        SharedPrefManager.INSTANCE.putBoolean("is_privacy_agreed", true);
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.splash_layout) instanceof SplashFragment);

        // Waiting for the MainActivity intent also gives the splash ad time to be placed in
        // adContainer before it is counted.
        nextMain(splash);
        assertTrue(((ViewGroup) splash.findViewById(R.id.adContainer)).getChildCount() > 0);
        assertTrue(splash.isFinishing());
    }

    /** The next MainActivity started; the permission request's own screen (started from its thread) is passed over. */
    private static Intent nextMain(SplashActivity splash) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] main = {null};
        AppTestSupport.waitUntil(() -> {
            // getNextStartedActivity removes the intent it returns, so each poll takes one entry
            // from each queue and discards any intent that is not MainActivity.
            for (Intent next : new Intent[]{shadowOf(splash).getNextStartedActivity(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()}) {
                if (next != null && next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) main[0] = next;
            }
            return main[0] != null;
        });
        return main[0];
    }
}
