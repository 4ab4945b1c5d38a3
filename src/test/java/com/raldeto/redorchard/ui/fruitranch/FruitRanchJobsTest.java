/*
 * Robolectric tests for the fruit-ranch invite tab, the invited-record pager, the withdraw screen
 * and WeChat binding, all run against the local test server. Each test starts from login(), which
 * turns ads on and logs in a fresh visitor. friend() then builds the invite tree on the server
 * with direct HTTP calls through call(), so the income and records already exist before any screen
 * is built. Screens are built with Robolectric and polled with AppTestSupport.waitUntil until the
 * server's answers show in their views. click(), text() and assertOpens() drive and read those
 * views.
 */
package com.raldeto.redorchard.ui.fruitranch;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.wxapi.WXEntryActivity;
import com.raldeto.redorchard.wxapi.WXEntryActivityTest;
import com.talrarel.earnmoney.activities.WithdrawRecordsActivity;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.server.ServerSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FruitRanchJobsTest {

    /**
     * Used to read the clipboard and string resources in the assertions.
     */
    private Application app;
    /**
     * The visitor logged in before each test; friend() binds new users to its invitation code.
     */
    private User user;

    /** 广告开着; 一个新用户 (本机的设备号每个测试不同) 经 app 的游客登录 */
    @Before
    public void login() throws Exception {
        AppTestSupport.server();
        // The server-side ad flag is a static field and the local ad switch is a preference; both
        // are set before the login so every test starts with ads on.
        ServerSettings.AD_DISPLAY_FLAG = "1";
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        app = RuntimeEnvironment.getApplication();
        user = AppTestSupport.loginOnNewDevice(0);
    }

    @Test
    public void fruitRanchShowsTheInvitesAndOpensItsScreens() throws Exception {
        // The first direct friend waters, and a second friend binds to that friend's own code and
        // waters too, giving one spread invite. The loop then adds 19 direct friends who do not
        // water. That makes 20 direct invites, of which only one unlocked income.
        String first = friend(user.invitation_code, true);
        friend(first, true);
        for (int i = 1; i < 20; i++) friend(user.invitation_code, false);   // 20 个直邀 + 1 个扩散: 20.50 元

        // A bare activity hosts the fragment; ranch() explains why MainActivity is not used.
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View ranch = ranch(main);
        // The counts come from a server answer, so this polls until they render; the assertions
        // below rely on that same answer.
        AppTestSupport.waitUntil(() -> "好友数：20".equals(text(ranch, R.id.friend_count_tv)));
        assertEquals("20.50元", text(ranch, R.id.all_explain_tv));
        // Only the one watered direct friend pays here (1.00元), and only the one watered spread
        // friend pays below (0.50元).
        assertEquals("1.00元", text(ranch, R.id.direct_income_tv));
        assertEquals("0.50元", text(ranch, R.id.spread_income_tv));
        assertNotNull(((android.widget.ImageView) ranch.findViewById(R.id.one_friend_icon_iv)).getDrawable());
        // At 20 friends the withdraw entry is shown; belowTwentyThereIsNoWithdraw checks the GONE
        // case with a single friend.
        assertEquals(View.VISIBLE, ranch.findViewById(R.id.withdraw_tv).getVisibility());

        assertOpens(main, ranch, R.id.withdraw_tv, WithdrawActivity.class);
        assertOpens(main, ranch, R.id.entry_friend_ll, InvitedRecordActivity.class);
        assertOpens(main, ranch, R.id.earnings_explain_tv, EarningsExplainActivity.class);
        // Clicking the WeChat number row copies the id into the system clipboard, which the next
        // lines read back.
        ranch.findViewById(R.id.wechat_number_ll).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_wx_id01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // 没有装微信时, 分享只给出提示
        ranch.findViewById(R.id.invite_friend_iv).performClick();
        assertEquals(app.getString(R.string.wechat_not_install_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void belowTwentyThereIsNoWithdraw() throws Exception {
        // One watered friend keeps the count at 1, below the 20 that shows the withdraw entry.
        friend(user.invitation_code, true);
        View ranch = ranch(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        AppTestSupport.waitUntil(() -> "好友数：1".equals(text(ranch, R.id.friend_count_tv)));
        assertEquals(View.GONE, ranch.findViewById(R.id.withdraw_tv).getVisibility());
    }

    /** 好友 (有头像) 的应答在用户离开之后才到: 应答被丢下, 不往已销毁的页面里加载头像 (Glide 抛过异常) */
    @Test
    public void friendsArrivingAfterLeavingAreDropped() throws Exception {
        friend(user.invitation_code, true);
        // The page is built and destroyed while this thread holds the server's monitor, so the
        // friends answer cannot arrive before the page is gone.
        synchronized (AppTestSupport.server()) { // 页面没了之前, 服务器不应答
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            ranch(host.get());
            // Runs the full teardown so the later answer lands on a destroyed fragment.
            host.pause().stop().destroy();
        }
        // There is no assertion: the test fails only if handling the late answer throws while the
        // looper runs these 500 ms.
        AppTestSupport.awaitOneMoreRoundTrip();
        AppTestSupport.passTime(Duration.ofMillis(500));
    }

    @Test
    public void invitedRecordsShowEachTabsPeople() throws Exception {
        // The direct friend's code is reused so that one invite sits one level down; the two
        // non-watering friends are direct only. Each of the three tabs must then show 1, 1 and 2
        // people.
        String direct = friend(user.invitation_code, true);
        friend(direct, true);
        friend(user.invitation_code, false);
        friend(user.invitation_code, false);
        ActivityController<InvitedRecordActivity> screen = Robolectric.buildActivity(InvitedRecordActivity.class).setup();
        assertTabsShow(screen.get(), 1, 1, 2);
        // 旋转屏幕, 页面重建: pager 恢复的那些页也拿到数据
        assertTabsShow(screen.recreate().get(), 1, 1, 2);
    }

    /**
     * Expects one count per tab, in pager order, for exactly three tabs; fewer values throw an
     * index error.
     */
    private static void assertTabsShow(InvitedRecordActivity records, int... expected) throws Exception {
        ViewPager pager = records.findViewById(R.id.invited_record_view_pager);
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            // Looks a page up by the tag that FragmentPagerAdapter gives it
            // ("android:switcher:<pager id>:<position>"); after a recreate, this finds the
            // fragments the pager restored.
            View page = records.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab).getView();
            RecyclerView list = page.findViewById(R.id.invited_record_rv);
            int count = expected[tab];
            // Polls because each page loads its list from the server on its own.
            AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == count);
            // With people in the list, the empty placeholder must be hidden.
            assertEquals(View.GONE, page.findViewById(R.id.empty_ll).getVisibility());
        }
    }

    @Test
    public void withdrawChecksTheFormSendsTheRequestAndListsIt() throws Exception {
        // One watered direct friend gives 1.00 元 of withdrawable cash, the sum the form offers.
        friend(user.invitation_code, true);   // 1.00 元可提现
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> "¥1.00".equals(text(withdraw, R.id.withdraw_total_cash_tv)));
        assertEquals("¥1", text(withdraw, R.id.withdraw_money_tv));

        // Without the agreement box checked, the submit only shows the agreement toast.
        click(withdraw, R.id.withdrawal_button);
        assertEquals("请先同意用户服务协议,隐私政策以及结算协议", ShadowToast.getTextOfLatestToast());
        click(withdraw, R.id.check_box_iv);
        // Binding is done before the name and ID checks, so the next submit reaches the name
        // validation.
        bindWeChat(withdraw, "code-" + user.id);
        click(withdraw, R.id.withdrawal_button);
        assertEquals("请输入您的实名姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) withdraw.findViewById(R.id.withdraw_name_et)).setText("张三");
        ((TextView) withdraw.findViewById(R.id.withdraw_id_card_et)).setText("12345");
        // "12345" fails the ID-card check, which is tested before the 18-character number is
        // entered below.
        click(withdraw, R.id.withdrawal_button);
        assertEquals("请输入有效的身份证号码", ShadowToast.getTextOfLatestToast());
        ((TextView) withdraw.findViewById(R.id.withdraw_id_card_et)).setText("11010519491231002X");
        // With all fields valid, the submit opens a phone-check dialog fragment instead of sending
        // at once.
        click(withdraw, R.id.withdrawal_button);

        AppTestSupport.waitUntil(() -> withdraw.getSupportFragmentManager().findFragmentByTag("withDrawCheckDialogFragment") != null);
        com.talrarel.earnmoney.view.WithDrawCheckDialogFragment phone = (com.talrarel.earnmoney.view.WithDrawCheckDialogFragment)
                withdraw.getSupportFragmentManager().findFragmentByTag("withDrawCheckDialogFragment");
        ((TextView) phone.getDialog().findViewById(com.talrarel.earnmoney.R.id.withdraw_check_phone_et)).setText("13800138000");
        phone.getDialog().findViewById(com.talrarel.earnmoney.R.id.withdraw_check_ok_tv).performClick();
        // The server's answer shows in an alert dialog; this polls until the message view exists
        // in the latest shown dialog.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.talrarel.earnmoney.R.id.ui_alert_message_content) != null);
        TextView answer = ShadowDialog.getLatestDialog().findViewById(com.talrarel.earnmoney.R.id.ui_alert_message_content);
        assertEquals("提现 1.00 元的申请已提交, 1-3 个工作日到账", answer.getText().toString());

        click(withdraw, R.id.record_withdraw_rl);
        // The records screen is built from the exact intent the click started, so any extras it
        // carries are kept.
        Intent next = shadowOf(withdraw).getNextStartedActivity();
        WithdrawRecordsActivity recordsScreen = Robolectric.buildActivity(WithdrawRecordsActivity.class, next).setup().get();
        ListView list = recordsScreen.findViewById(com.talrarel.earnmoney.R.id.withdraw_records_list);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The list's single entry must be the same text as the alert that confirmed the request.
        assertEquals(answer.getText().toString(), list.getAdapter().getItem(0));
    }

    /** 两个提现页: 先问的那个被用户取消 (code 为空), 后问的那个得到 code; 只有后者绑定 */
    @Test
    public void aWeChatCodeGoesOnlyToTheScreenThatAskedForIt() throws Exception {
        // This screen asks first and receives an empty code, which the test treats as the user
        // cancelling, so its label stays "去设置".
        WithdrawActivity cancelled = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        click(cancelled, R.id.check_box_iv);
        click(cancelled, R.id.account_rl);
        deliverWeChatAnswer("");
        assertEquals("去设置", text(cancelled, R.id.withdraw_bind_wechat));

        WithdrawActivity asking = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        click(asking, R.id.check_box_iv);
        bindWeChat(asking, "code-" + user.id);
        // 别的页面若也拿这个 code 去绑定, 它的应答这时已到
        AppTestSupport.awaitOneMoreRoundTrip();
        assertEquals("去设置", text(cancelled, R.id.withdraw_bind_wechat));
        // The persisted open id is "wx-" plus the code that was sent, as this assertion requires.
        assertEquals("wx-code-" + user.id, UserPersist.load().wechatOpenId);
    }

    /** 点"去设置", 扮演微信送回 code, 等页面经 startBindWeChat 绑好 */
    private void bindWeChat(WithdrawActivity withdraw, String code) throws Exception {
        // The account row starts the WeChat request; the answer must follow, or the label never
        // reaches "已授权".
        click(withdraw, R.id.account_rl);
        deliverWeChatAnswer(code);
        AppTestSupport.waitUntil(() -> "已授权".equals(text(withdraw, R.id.withdraw_bind_wechat)));
    }

    /** 微信的应答经 SDK 的通道送到 <包名>.wxapi.WXEntryActivity */
    private static void deliverWeChatAnswer(String code) {
        // Only create() is driven; the auth answer travels in the intent that WXEntryActivityTest
        // builds from the code.
        Robolectric.buildActivity(WXEntryActivity.class, WXEntryActivityTest.weChatAuthAnswer(code)).create();
    }

    /** 主页的第二个标签页 (主页本身在这里有停不下的动画, 所以放在一个空的 activity 里) */
    private static View ranch(AppCompatActivity host) {
        // commitNow attaches the fragment synchronously, so getView() is already non-null when
        // this returns.
        FruitRanchFragment fragment = new FruitRanchFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private void assertOpens(Activity host, View root, int id, Class<?> screen) {
        while (shadowOf(host).getNextStartedActivity() != null) ;
        root.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // ButterKnife 的点击在主线程空闲后才接受下一次点击
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** 一个新用户 (别的设备) 填写邀请码; waters: 浇一次水, 带来的收益就解锁. 返回他的邀请码 */
    private static String friend(String inviteCode, boolean waters) throws Exception {
        // nanoTime makes the device id unique, so each call logs in a new visitor rather than
        // reusing one.
        JsonObject f = call("/api/user/visitor_login", "{\"device_id\":\"friend-" + System.nanoTime() + "\"}");
        String id = f.get("id").getAsString();
        call("/api/invite/bind", "{\"user_id\":\"" + id + "\",\"invitation_code\":\"" + inviteCode + "\"}");
        // The watering spends 10 on the tree-watering mission; it is this step that unlocks the
        // friend's income for the inviter.
        if (waters) call("/api/water/take", "{\"user_id\":\"" + id + "\",\"mission_id\":\"01_tree_watering\",\"cost\":10}");
        // Returns the new friend's own code so a second level can be invited under it.
        return f.get("invitation_code").getAsString();
    }

    /**
     * Posts JSON to the test server on loopback with no proxy and fails the test unless the
     * answer's code is 0, using the whole answer as the failure message. It returns the "data"
     * object when there is one, otherwise the whole answer.
     */
    private static JsonObject call(String path, String json) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + AppTestSupport.server().getPort() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        // try-with-resources closes the response body on every path.
        try (okhttp3.Response response = new OkHttpClient.Builder().proxy(java.net.Proxy.NO_PROXY).build().newCall(request).execute()) {
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
            return answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : answer;
        }
    }
}
