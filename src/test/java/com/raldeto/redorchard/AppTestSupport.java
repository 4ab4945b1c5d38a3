package com.raldeto.redorchard;

import android.os.Looper;
import android.provider.Settings;

import com.raldeto.redorchard.ui.MainActivity;
import com.raldeto.redorchard.ui.planttree.PlantTreeFragment;
import com.talrarel.earnmoney.manager.RestManager;
import com.talrarel.earnmoney.models.rest.obj.User;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the app's jobs share: the stand-in server, as the start runs it, and waiting
 * for the answers that arrive on the main looper.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The stand-in server, with the "jx" client's fixed ad-server address reached through it. */
    public static StandInServer server() throws Exception {
        StandInServer server = StandInServer.ensureStarted();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** The visitor login the app runs for a user with none stored: the user is stored and current. */
    public static User loginAsVisitor() throws Exception {
        return login(0, 0);
    }

    /** The visitor login on a phone of its own (a new device id), so a new user with its own state. */
    public static User loginOnNewDevice(int estimateCoins) throws Exception {
        newDevice();
        return login(estimateCoins, System.currentTimeMillis());
    }

    /** A phone of its own: a new device id, so the visitor login makes a new user. */
    public static void newDevice() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "dev-" + System.nanoTime());
    }

    private static User login(int estimateCoins, long installTime) throws Exception {
        server();
        AtomicReference<User> logged = new AtomicReference<>();
        RestManager.get().startLoginForVisitor(RuntimeEnvironment.getApplication(), estimateCoins, installTime, false,
                new RestManager.LoginForVisitorCallback() {
            @Override
            public void onSuccess(User user) {
                UserPersist.store(user);
                RestManager.get().setCurrentUser(user.id);
                logged.set(user);
            }
        });
        runUntil(() -> logged.get() != null); // frames too: with frames paused, a pending traversal's barrier holds the answer back
        return logged.get();
    }

    /** Earlier tests' main screens live on in this JVM: they let go of the event bus. */
    public static void releaseEarlierMainScreens() {
        Map<?, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object page : new ArrayList<>(subscribers.keySet())) {
            if (page instanceof PlantTreeFragment || page instanceof MainActivity) EventBus.getDefault().unregister(page);
        }
    }

    /** Runs the main looper, moving the clock on (frames too, when they are paused), until the condition holds. */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        waitUntil(condition);
    }

    /** Lets time pass as on a phone: the main looper runs a frame (16 ms of the clock) at a time, no faster than the wall clock. */
    public static void passTime(Duration span) throws InterruptedException {
        for (long frame = 0; frame < span.toMillis() / 16; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
    }

    /** 再等一个请求的来回: 之前发出的请求的应答这时已到 */
    public static void awaitOneMoreRoundTrip() throws InterruptedException {
        AtomicReference<Object> after = new AtomicReference<>();
        RestManager.get().getMGMWithdrawMain(RuntimeEnvironment.getApplication(), new RestManager.MGMWithdrawCallBack() {
            @Override
            public void onSuccess(com.talrarel.earnmoney.bean.MGMWithdrawMainBean response) {
                after.set(response);
            }

            @Override
            public void onFail(String msg) {
                after.set(msg);
            }
        });
        waitUntil(() -> after.get() != null);
    }

    /** Runs the main looper until the condition holds (at most about 10 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }
}
