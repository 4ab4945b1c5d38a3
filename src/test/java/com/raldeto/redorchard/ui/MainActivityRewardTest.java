package com.raldeto.redorchard.ui;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldeto.redorchard.AppTestSupport;
import com.raldeto.redorchard.R;
import com.raldeto.redorchard.event.NoviceGiftEvent;
import com.raldeto.redorchard.ui.account.AccountTaskDialog;
import com.raldeto.redorchard.ui.planttree.PlantTreeFragment;
import com.talrarel.earnmoney.db.helper.CoinRecordHelper;
import com.talrarel.earnmoney.huodong.ActivityUtils;
import com.talrarel.earnmoney.huodong.lottery.config.db.ActivitysInfo;
import com.talrarel.earnmoney.huodong.summerDialog.SummerEnterTipsDialog;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;
import com.talrarel.earnmoney.utils.DateUtil;
import com.talrarel.earnmoney.utils.DateUtil2;
import com.talrarel.earnmoney.utils.SPUtil;
import com.lorveno.work.app.bean.UpdateNewPeopleRedPacketBean;
import com.lorveno.work.app.view.dialog.NewPeopleRedPacketDialog;
import com.lorveno.work.app.view.dialog.NewPeopleRedPacketReceiveDialog;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import me.bakumon.moneykeeper.ui.add.AddRecordActivity;
import me.drakeet.floo.Floo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityRewardTest {

    /** Signs in as a new visitor, as the earn page does, and opens the main screen with the ad switch on. */
    private static MainActivity userOnMain(boolean isNew) throws Exception {
        AppTestSupport.server();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "j10-" + System.nanoTime());
        User[] user = new User[1];
        RestManager.get().startLoginForVisitor(RuntimeEnvironment.getApplication(), 0, System.currentTimeMillis(), false,
                new RestManager.LoginForVisitorCallback() {
                    @Override
                    public void onSuccess(User response) {
                        UserPersist.store(response);
                        RestManager.get().setCurrentUser(response.id);
                        user[0] = response;
                    }
                });
        AppTestSupport.waitUntil(() -> user[0] != null);
        assertTrue(user[0].is_new);
        user[0].is_new = isNew;
        UserPersist.store(user[0]);
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intent_goto", "Splash")).setup().get();
    }

    /** A saved record through the router's add_record earns the bookkeeping reward; its double button plays the video and doubles it. */
    @Test
    public void bookkeepingRewardIsGivenAndDoubled() throws Exception {
        MainActivity main = userOnMain(false);
        Floo.navigation(main, "add_record").start();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddRecordActivity.class.getName(), main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(main, AddRecordActivity.class);
        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.add_record_amount)).setText("12.5");
        add.findViewById(R.id.add_record_save).performClick();
        assertTrue(add.isFinishing());

        AppTestSupport.waitUntil(() -> dialog(main, AccountTaskDialog.TASK_TYPE_NORMAL) != null);
        AccountTaskDialog first = dialog(main, AccountTaskDialog.TASK_TYPE_NORMAL);
        int coin = first.requireArguments().getInt(AccountTaskDialog.EXTRA_TASK_COIN);
        assertTrue(coin > 0);

        first.requireView().findViewById(R.id.btnReward).performClick();
        AppTestSupport.waitUntil(() -> dialog(main, AccountTaskDialog.TASK_TYPE_DOUBLE) != null);
        // MainActivity asks the server for multiply 3: the record gains twice its coins
        assertEquals(2 * coin, dialog(main, AccountTaskDialog.TASK_TYPE_DOUBLE).requireArguments().getInt(AccountTaskDialog.EXTRA_TASK_COIN));
    }

    /** The main screen logs a new visitor in and offers the red packet: its video pays the new-user coins once, a second take is refused; the novice-gift event shows the activity tips once a day. */
    @Test
    public void newVisitorTakesTheRedPacketOnceAndSeesTheTipsOnceADay() throws Exception {
        AppTestSupport.server();
        SPUtil.putBoolean("sp_show_ad_open_id", true);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "j10-" + System.nanoTime());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("intent_goto", "Splash")).setup().get();
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NewPeopleRedPacketDialog);
        assertTrue(UserPersist.load().is_new);
        int before = UserPersist.getCoinBalance();
        ShadowDialog.getLatestDialog().findViewById(R.id.icon_open_iv).performClick();
        Dialog receive = ShadowDialog.getLatestDialog();
        Field platform = NewPeopleRedPacketReceiveDialog.class.getDeclaredField("platform");
        platform.setAccessible(true);
        AppTestSupport.waitUntil(() -> get(platform, receive) != null); // the video from the server's ad list is loaded
        receive.findViewById(R.id.kanshipin).performClick();
        AppTestSupport.waitUntil(() -> UserPersist.getCoinBalance() == before + 5000);
        assertEquals(5000, CoinRecordHelper.getsInstance().getHistory().get(0).amount);
        PlantTreeFragment tree = (PlantTreeFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertEquals(String.valueOf(before + 5000), ((TextView) tree.requireView().findViewById(R.id.my_pet_coin)).getText().toString());

        EventBus.getDefault().post(new UpdateNewPeopleRedPacketBean()); // the video of a second take closes
        AppTestSupport.waitUntil(() -> "您已经领取过新人红包~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 5000, UserPersist.getCoinBalance());

        ActivitysInfo activity = ActivityUtils.getAllActivityInfos().get(0);
        String start = activity.startTime;
        activity.startTime = DateUtil2.getNowString(DateUtil.YYYYMMDD_FORMAT);
        try {
            EventBus.getDefault().post(new NoviceGiftEvent());
            Dialog tips = ShadowDialog.getLatestDialog();
            assertTrue(tips instanceof SummerEnterTipsDialog && tips.isShowing());
            tips.findViewById(R.id.summer_enter_tips_ok_tv).performClick();
            EventBus.getDefault().post(new NoviceGiftEvent());
            assertSame(tips, ShadowDialog.getLatestDialog());
        } finally {
            activity.startTime = start;
        }
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static AccountTaskDialog dialog(MainActivity main, int type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountTaskDialog && f.requireArguments().getInt(AccountTaskDialog.EXTRA_TASK_TYPE) == type) {
                return (AccountTaskDialog) f;
            }
        }
        return null;
    }
}
