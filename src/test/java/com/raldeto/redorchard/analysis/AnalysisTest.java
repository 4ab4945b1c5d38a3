package com.raldeto.redorchard.analysis;

import android.app.Application;

import com.raldeto.redorchard.analysis.db.entity.AdBehaviorRecord;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.schedulers.Schedulers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    private HttpServer server;
    private final AtomicInteger uploads = new AtomicInteger();

    /** A server that answers each upload with the given code. */
    private String serverAnswering(int code) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad/batchSavePvData/v1", exchange -> {
            exchange.getRequestBody().readAllBytes();
            uploads.incrementAndGet();
            byte[] answer = ("{\"code\":" + code + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        Analysis.INSTANCE.unregister();
        server.stop(0);
    }

    private static AdBehaviorRecord record(String userId) {
        AdBehaviorRecord record = new AdBehaviorRecord();
        record.setUserId(userId);
        record.setLogType("Rewarded Video");
        record.setClickFlag("3");
        return record;
    }

    private static List<AdBehaviorRecord> stored() {
        return Analysis.INSTANCE.getDb().adBehaviorRecordDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void registerAndKeepTwoRecords(int answerCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Analysis.INSTANCE.register(app, "test-channel", serverAnswering(answerCode));
        ShadowLooper.idleMainLooper(); // the first upload runs at once, on an empty table: it sends nothing
        Analysis.INSTANCE.unregister(); // the next ones only when the test asks
        Analysis.Collect.INSTANCE.adBehavior(record("u1"));
        Analysis.Collect.INSTANCE.adBehavior(record(""));
        Analysis.Collect.INSTANCE.adBehavior(record("u2"));
        waitFor(() -> stored().size() == 2);
        assertEquals("test-channel", stored().get(0).getChannel());
    }

    @Test
    public void uploadAcceptedDeletesTheRecords() throws Exception {
        registerAndKeepTwoRecords(0);
        Analysis.Collect.INSTANCE.upload();
        waitFor(() -> uploads.get() > 0 && stored().isEmpty());
    }

    @Test
    public void uploadRefusedKeepsTheRecords() throws Exception {
        registerAndKeepTwoRecords(1);
        Analysis.Collect.INSTANCE.upload();
        waitFor(() -> uploads.get() > 0);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(2, stored().size());
    }
}
