package com.lorveno.work.app.utils;

import android.app.Application;

import com.raldeto.redorchard.AppTestSupport;
import com.talrarel.earnmoney.models.rest.obj.UserPersist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskHelperTest {

    /**
     * Holds the coin and record id on success, or a "failed" marker with the code and message on
     * failure.
     */
    private final AtomicReference<Object[]> answer = new AtomicReference<>();
    private final TaskHelper.TaskResultListener listener = new TaskHelper.TaskResultListener() {
        @Override
        public void onCoinRewardGetSuccess(int coin, String taskId, String taskRecordId) {
            answer.set(new Object[]{coin, taskRecordId});
        }

        @Override
        public void onCoinRewardGetFail(int code, String message) {
            answer.set(new Object[]{"failed", code, message});
        }
    };

    /**
     * Up to 500 rounds of 10 ms, about five seconds; getAndSet(null) clears the slot for the next
     * submit.
     */
    private Object[] await() throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("no answer", answer.get());
        return answer.getAndSet(null);
    }

    /** A coin between min and max is submitted, then the record is multiplied as the reward video asks. */
    @Test
    public void submitsACoinInRangeThenMultipliesItsRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.loginOnNewDevice(100);

        TaskHelper.INSTANCE.submitTask(app, new TaskHelper.CoinTask("ACCOUNT_RECORD", "", 0, 10, 20, 1), listener);
        Object[] got = await();
        int coin = (Integer) got[0];
        assertTrue(coin >= 10 && coin <= 20);
        assertEquals(100 + coin, UserPersist.getCoinBalance());

        // Resubmits with the first answer's record id and 3 where the first submit had 1. The
        // answer pays twice the coin, so with a coin of 15 it returns 30 and the balance goes from
        // 115 to 145.
        TaskHelper.INSTANCE.submitTask(app, new TaskHelper.CoinTask("ACCOUNT_RECORD", (String) got[1], 0, 0, 0, 3), listener);
        assertEquals(2 * coin, await()[0]);
        assertEquals(100 + 3 * coin, UserPersist.getCoinBalance());
    }
}
