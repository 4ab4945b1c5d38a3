/*
 * Robolectric tests that drive the plant-tree fragment inside MainActivity against the local
 * server from AppTestSupport, checking water, coins, the experience fruit and the task dialogs.
 * Each test logs in on a new device in start, then calls openTree, which builds MainActivity and
 * polls until the fragment has rendered its water text. From there the tests click views and use
 * runUntil to poll for dialogs, texts and balances. Frames advance only when the looper clock
 * moves, through settle or passTime. leave turns ads off, dismisses every shown dialog and empties
 * lucky_card_record, because these outlive each test.
 */
package com.raldeto.redorchard.ui.planttree;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorveno.work.app.adapter.FarmWeb;
import com.lorveno.work.app.view.dialog.BroughtGoldDialog;
import com.lorveno.work.app.view.dialog.FarmTreeEightDialog;
import com.lorveno.work.app.view.dialog.FarmTreeEleDialog;
import com.lorveno.work.app.view.dialog.FarmTreeNineDialog;
import com.lorveno.work.app.view.dialog.FarmTreeTenDialog;
import com.lorveno.work.app.view.dialog.FarmTreeTwoDialog;
import com.lorveno.work.app.view.dialog.GetGoldCoinsFiveGuaranteedDialog;
import com.lorveno.work.app.view.dialog.HelpToGetWaterDialog;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.ui.MainActivity;
import com.talrarel.earnmoney.activities.MainProfitActivity;
import com.talrarel.earnmoney.activities.ScratchCardActivity;
import com.talrarel.earnmoney.activities.ScratchCardTest;
import com.talrarel.earnmoney.db.helper.LuckyCardRecordHelper;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.PlantTreeResponse;
import com.talrarel.earnmoney.models.rest.TakeWaterReponse;
import com.talrarel.earnmoney.models.rest.WaterResponse;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.raldeto.redorchard.AppTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tree's videos, experience fruit and task dialogs; ads on, a new user (own device) per test. Frames come
 * only as the clock moves: the dialogs' endless animations would never let the looper settle otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class PlantTreeTasksTest {

    private Application app;
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private PlantTreeFragment tree;

    @Before
    public void start() throws Exception {
        // Called before the login below so the server is up when the login's requests go out.
        AppTestSupport.server();
        // Set before any activity is built, so no frame runs until a test moves the clock.
        ShadowChoreographer.setPaused(true);
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.loginOnNewDevice(0);
        AppTestSupport.releaseEarlierMainScreens();
    }

    /** The settings, the event bus and the card records outlive the test (one EMApp per JVM): ads off, dialogs closed, cards whole. */
    @After
    public void leave() {
        SPUtil.putBoolean("sp_show_ad_open_id", false);
        // Posted work runs first, so any dialog it shows is already in the list the loop below
        // dismisses.
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        // a scratched card waits 6 hours: the card list of later tests is whole again
        LuckyCardRecordHelper.getsInstance().getWritableDatabase().delete("lucky_card_record", null, null);
    }

    /** A second of frames: ButterKnife takes clicks again once its posted re-enable has run. */
    private static void settle() {
        // With frames paused, moving the main looper's clock by a second is what runs the due
        // tasks and frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void openTree() throws Exception {
        // setup() takes the activity through create, start, resume and visible.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // The fragment may be attached only after setup returns, so the fragment list is searched
        // again on every poll.
        runUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof PlantTreeFragment) tree = (PlantTreeFragment) f;
            }
            // The text ends this way only once the server's tree data has been rendered, so later
            // reads see real values.
            return tree != null && text(R.id.haishengshui).endsWith("g水小树就升级啦");
        });
    }

    private String text(int id) {
        // Only valid after openTree has set the fragment; an id that is not a TextView throws
        // ClassCastException.
        return ((TextView) tree.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        tree.getView().findViewById(id).performClick();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A video button works once its owner has its ad. */
    private static boolean adLoaded(Object owner) {
        // Reads the private field platform by reflection; a non-null value means the owner's ad
        // has arrived.
        return ReflectionHelpers.getField(owner, "platform") != null;
    }

    /** No water: a video gives water (FarmTreeNineDialog); FarmTreeSixDialog's video doubles the upgrade. */
    @Test(timeout = 120000)
    public void videosGiveWaterAndDoubleTheUpgrade() throws Exception {
        // The callback runs on another path, so its answer is held in an AtomicReference until
        // runUntil sees it.
        AtomicReference<TakeWaterReponse> spent = new AtomicReference<>();
        // Spends 100 water before the tree opens, so the fragment starts at 0, as asserted below.
        RestManager.get().takeWater(app, "01_tree_watering", "", "100", new RestManager.TakeWaterCallBack() {
            @Override
            public void onSuccess(TakeWaterReponse response) {
                spent.set(response);
            }
        });
        runUntil(() -> spent.get() != null);
        openTree();
        assertEquals("0", text(R.id.num_shuidi));

        // With 0 water, watering does not spend anything: it shows FarmTreeNineDialog and adds 20.
        click(R.id.click_jiaoshui);
        runUntil(() -> latest() instanceof FarmTreeNineDialog);
        assertEquals("+20水滴", text(latest(), R.id.award_coin_title_tv));
        runUntil(() -> "20".equals(text(R.id.num_shuidi)));

        int coins = UserPersist.getCoinBalance();
        // Each watering spends 10: the count goes 20, then 10, then 0, and each step is awaited
        // before the next click.
        for (String left : new String[]{"10", "0"}) {
            click(R.id.click_jiaoshui);
            runUntil(() -> left.equals(text(R.id.num_shuidi)));
        }
        // Running out of water at this point upgrades the tree: FarmTreeTenDialog shows and 500
        // coins are paid.
        runUntil(() -> latest() instanceof FarmTreeTenDialog);
        assertEquals(coins + 500, UserPersist.getCoinBalance());
        // This click replaces the Ten dialog with a new one, so the latest dialog is captured
        // before its ad is awaited.
        latest().findViewById(R.id.kanshipin).performClick();
        Dialog six = latest();
        runUntil(() -> adLoaded(six));
        six.findViewById(R.id.kanshipin).performClick();
        // The upgrade pays again through the video: coins + 500 becomes coins + 1500.
        runUntil(() -> latest() instanceof BroughtGoldDialog && UserPersist.getCoinBalance() == coins + 1500);
    }

    /** The experience fruit counts up and pays after 10 minutes and is marked taken; FarmTreeFour/EleDialog open. */
    @Test(timeout = 120000)
    public void experienceFruitPaysAfterTenMinutes() throws Exception {
        openTree();
        View countdown = tree.getView().findViewById(R.id.countTime_farm_ll);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // One second of time lets the counter show its first figure.
        AppTestSupport.passTime(Duration.ofSeconds(1)); // the counter shows its yuan twice a second of the wall clock
        assertEquals("0.00元", text(R.id.zongfenguo)); // its yuan count up in plain figures
        int coins = UserPersist.getCoinBalance();
        // At 9 min 58 s the fruit is still short of 10 minutes, so one pass of runUntil leaves the
        // coin balance unchanged.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(9).plusSeconds(58));
        runUntil(() -> true);
        assertEquals(coins, UserPersist.getCoinBalance());
        // Two more seconds reach exactly 10 minutes, which triggers the payout.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        runUntil(() -> latest() instanceof FarmTreeEightDialog);
        assertEquals("0.30元", text(latest(), R.id.reward_text_tv));
        assertEquals(coins + 3000, UserPersist.getCoinBalance());
        assertEquals(View.GONE, countdown.getVisibility());
        // A one-element array is used as a flag: positive means ask again, -1 means a request is
        // in flight, and 0 means the server reports no fruit left. For example, an answer of 1
        // leads to a second request, and an answer of 0 ends the wait.
        int[] fruits = {1};   // the server takes it off (updateStatus) after the dialog shows: ask until then
        runUntil(() -> {
            if (fruits[0] > 0) {
                fruits[0] = -1;
                RestManager.get().plantTree(app, new RestManager.PlantTreeCallBack() {
                    @Override
                    public void onSuccess(PlantTreeResponse response) {
                        fruits[0] = response.data.experience_fruit;
                    }
                });
            }
            return fruits[0] == 0;
        });

        // The progress text is read right after the click, with no wait.
        click(R.id.ling_shuiguo);
        assertEquals("1/30", text(latest(), R.id.tv_jindu));
        // Needed between two clicks on the fragment; without it the second click is dropped.
        settle();
        click(R.id.farm_redPacket);
        assertTrue(latest() instanceof FarmTreeEleDialog);
    }

    /**
     * Frames are paused, so the list is measured and laid out by hand: 0 is the unspecified
     * measure spec, and the bounds are 1000 by 3000 pixels.
     */
    private static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 3000);
        return rows;
    }

    /** The button of the named row (an animating item has its old view too). */
    private static TextView row(RecyclerView rows, String name) {
        laidOut(rows);
        // Searching from the last child means that, of two views with the same title, the later
        // one is returned.
        for (int i = rows.getChildCount() - 1; i >= 0; i--) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_one)).getText().toString())) return row.findViewById(R.id.tv_three);
        }
        // Fails the check when no laid-out row has this title.
        throw new AssertionError("no row " + name);
    }

    /** Water-task rows: video, calendar reminder, invite (no WeChat here), friend help, scratch card. */
    @Test(timeout = 120000)
    public void waterTaskRowsDoWhatTheirMissionsSay() throws Exception {
        // Both calendar permissions are granted so the reminder row can write its event.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // Registers Calendar under the calendar authority, so the app's calendar queries and
        // inserts land in this provider.
        Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        openTree();
        click(R.id.iv_lingshuidi);
        Dialog tasks = latest();
        RecyclerView rows = tasks.findViewById(R.id.rel_farm_tree);
        // Rows work only after the adapter has its ad.
        runUntil(() -> adLoaded(rows.getAdapter()));
        // The first click plays the video; its button text must change before the second click
        // claims, which shows FarmTreeTwoDialog.
        row(rows, "看视频领水").performClick();
        runUntil(() -> "去领取".equals(row(rows, "看视频领水").getText().toString()));
        row(rows, "看视频领水").performClick();
        runUntil(() -> latest() instanceof FarmTreeTwoDialog);

        row(rows, "签到提醒").performClick();
        runUntil(() -> "去领取".equals(row(rows, "签到提醒").getText().toString()));
        // The reminder's title is read from the first event inserted into the provider.
        assertEquals("【红包农场】你有多个红包可领！", calendar.events.get(0).getAsString(CalendarContract.Events.TITLE));

        row(rows, "邀请3位好友").performClick();
        // No WeChat app is installed in Robolectric, so the invite row only shows this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        row(rows, "好友助力").performClick();
        Dialog help = latest();
        assertTrue(help instanceof HelpToGetWaterDialog);
        RecyclerView friends = help.findViewById(R.id.recy_friends);
        // A new user's help list has five friend slots, and the first is still waiting for an
        // invite.
        runUntil(() -> laidOut(friends).getChildCount() == 5);
        assertEquals("待邀请", ((TextView) friends.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
        help.findViewById(R.id.iv_close).performClick();

        row(rows, "刮刮卡").performClick();
        // The scratch-card row starts MainProfitActivity and closes the task dialog.
        Intent cards = shadowOf(app).getNextStartedActivity();
        assertEquals(MainProfitActivity.class.getName(), cards.getComponent().getClassName());
        assertFalse(tasks.isShowing());
        // one card scratched: back on the tree, the row offers its water, once a day
        screen.pause();
        SPUtil.putBoolean("first_scratch_tip", false);
        MainProfitActivity list = Robolectric.buildActivity(MainProfitActivity.class, cards).setup().get();
        RecyclerView recycler = list.findViewById(R.id.scratch_recycler);
        // The card at adapter position 2 is the one scratched.
        runUntil(() -> recycler.findViewHolderForAdapterPosition(2) != null);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        runUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        ScratchCardActivity card = Robolectric.buildActivity(ScratchCardActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The bottom view must be laid out with a width before scratch strokes can cover it.
        runUntil(() -> card.findViewById(R.id.scratch_bottom_view).getWidth() > 0);
        ScratchCardTest.scratch(card.findViewById(R.id.scratchTop_view));
        ScratchCardTest.scratch(card.findViewById(R.id.scratch_bottom_view));
        runUntil(() -> latest() instanceof GetGoldCoinsFiveGuaranteedDialog);
        // The reference is kept so the poll below can detect, by identity, when a new response
        // object replaces it.
        WaterResponse before = ReflectionHelpers.getField(tree, "waterResponseBean");
        screen.resume();
        runUntil(() -> ReflectionHelpers.getField(tree, "waterResponseBean") != before);
        settle();
        click(R.id.iv_lingshuidi);
        RecyclerView again = latest().findViewById(R.id.rel_farm_tree);
        // After one scratched card, the reopened task list offers the row's water.
        runUntil(() -> "去领取".equals(row(again, "刮刮卡").getText().toString()));
        row(again, "刮刮卡").performClick();
        runUntil(() -> latest() instanceof FarmTreeTwoDialog);
        // A second claim on the same day is refused with a toast.
        row(again, "刮刮卡").performClick();
        runUntil(() -> "领取失败".equals(ShadowToast.getTextOfLatestToast())); // the server pays it once
    }

    /** A high-value row opens FarmWeb on the server's page; leaving it after a minute (not before) claims. */
    @Test(timeout = 120000)
    public void highValueTaskPaysAfterAMinuteOnItsPage() throws Exception {
        openTree();
        click(R.id.iv_gaoeshuidi);
        Dialog gao = latest();
        RecyclerView rows = gao.findViewById(R.id.rel_farm_tree);
        // The high-value list holds two rows once loaded.
        runUntil(() -> laidOut(rows).getChildCount() == 2);
        row(rows, "浏览精选内容").performClick();
        // The row starts FarmWeb from MainActivity, and the page URL is passed in the url extra.
        Intent opened = shadowOf(main).getNextStartedActivity();
        String url = "http://127.0.0.1:" + AppTestSupport.server().getPort() + "/page/gao_browse_1";
        assertEquals(url, opened.getStringExtra("url"));
        // Fetching the same URL directly confirms that the server serves the page with that title.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("<title>浏览精选内容</title>"));

        ActivityController<FarmWeb> web = Robolectric.buildActivity(FarmWeb.class, opened).setup();
        WebView view = web.get().findViewById(R.id.webview);
        // The TBS WebView wraps a system WebView; getView returns it, so Robolectric's shadow can
        // report the URL that was loaded.
        assertEquals(url, shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand.
        view.getWebViewClient().onPageFinished(view, url);
        // Leaving before a minute has passed claims nothing: the high-value dialog is still the
        // latest.
        web.pause();
        runUntil(() -> true);
        assertEquals(gao, latest());
        web.resume();
        // the page times itself by the wall clock: it was opened a minute ago
        SPUtil.putLong("farm_time", SPUtil.getLong("farm_time", 0) - 60_000);
        web.pause();
        // Leaving after the minute claims the reward: FarmTreeTwoDialog shows and the row stops
        // taking clicks.
        runUntil(() -> latest() instanceof FarmTreeTwoDialog);
        runUntil(() -> !row(rows, "浏览精选内容").isClickable());
    }

    /** The phone's calendar (Robolectric has none). */
    public static class Calendar extends ContentProvider {
        /**
         * Keeps every insert to the Events URI, in order.
         */
        final List<ContentValues> events = new ArrayList<>();
        /**
         * A counter for inserted rows, so returned URIs carry ids 1, 2, 3 and so on.
         */
        private long ids;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns an empty cursor that has only an _ID column.
            return new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only event inserts are recorded; an insert to any other URI still gets an id.
            if (uri.getPath().equals(CalendarContract.Events.CONTENT_URI.getPath())) events.add(values);
            return ContentUris.withAppendedId(uri, ++ids);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
