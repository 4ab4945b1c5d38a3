/*
 * Robolectric tests of MainActivity's navigation. launch points the app at the server, sets the
 * local ad switch, builds MainActivity with an intent_goto extra and waits until the pager has an
 * adapter. The tests check the bottom bar's tabs against the pager's pages with ads on and off.
 * They also check the screens that each intent_goto value and the floating button start, and that
 * a second back press exits the process, which is caught through a SecurityManager.
 */
package com.raldeto.redorchard.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.about.MineFragment;
import com.raldeto.redorchard.ui.fruitranch.FruitRanchFragment;
import com.raldeto.redorchard.ui.home.ClockFragment;
import com.raldeto.redorchard.ui.planttree.PlantTreeFragment;
import com.talrarel.earnmoney.activities.GameActivity;
import com.talrarel.earnmoney.activities.LuckyTurntableActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.fragments.MainDaCareFragment;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity launch(boolean ads, String gotoExtra) throws Exception {
        AppTestSupport.server();
        SPUtil.putBoolean("sp_show_ad_open_id", ads);
        Intent intent = new Intent().putExtra("intent_goto", gotoExtra);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTestSupport.waitUntil(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null); // after the visitor login
        return main;
    }

    /** Each tab of the bottom bar opens its page: five with the ad switch on, three with it off. */
    @Test
    public void tabsOpenTheirPages() throws Exception {
        // Ads on gives five pages; ads off drops the two ad-related pages and leaves three.
        checkTabs(launch(true, "Splash"), PlantTreeFragment.class, FruitRanchFragment.class, MainDaCareFragment.class,
                ClockFragment.class, MineFragment.class);
        checkTabs(launch(false, "Splash"), PlantTreeFragment.class, ClockFragment.class, MineFragment.class);
    }

    private static void checkTabs(MainActivity main, Class<?>... pages) throws Exception {
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar_item_container);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(pages.length, tabs.getChildCount());
        assertEquals(pages.length, pager.getAdapter().getCount());
        // Walking the tabs from last to first makes every click change the page, including tab 0,
        // which is shown at start.
        for (int i = pages.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            AppTestSupport.waitUntil(() -> true);
            assertEquals(i, pager.getCurrentItem());
            // instantiateItem fetches the page at position i, so its class and resumed state can
            // be checked.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.isResumed());
        }
    }

    /** The "intent_goto" extra opens the game, card and turntable screens; the floating button opens the web page. */
    @Test
    public void gotoExtraAndFloatingButtonOpenTheirScreens() throws Exception {
        String[][] cases = {{"Game", GameActivity.class.getName()}, {"Card", MainProfitActivity.class.getName()},
                {"Table", LuckyTurntableActivity.class.getName()}};
        for (String[] c : cases) {
            MainActivity main = launch(true, c[0]);
            // Each intent_goto value makes the new main screen start the matching activity at
            // once.
            assertEquals(c[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        MainActivity main = launch(true, "Splash");
        main.findViewById(R.id.ic_main_fab_rl).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first back press only says how to leave; a second one within the interval leaves. */
    @Test
    @SuppressWarnings("removal")
    public void secondBackPressLeaves() throws Exception {
        MainActivity main = launch(false, "Splash");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the quit hint.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(main.getString(R.string.str_press_quit), ShadowToast.getTextOfLatestToast());
        // The current manager is kept so the finally can put it back.
        SecurityManager before = System.getSecurityManager();
        // Allowing everything except exit turns System.exit into a SecurityException the test can
        // catch, and the JVM running the tests keeps going.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if the second press returned without calling exit.
            fail("the second press did not leave");
        } catch (SecurityException expected) {
            // The message carries the status, so "exit 0" shows an ordinary exit.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }
}
