/*
 * Tests of the Analysis upload of ad behaviour records against a JDK HttpServer on a free local
 * port. Each test registers Analysis with that server's address and stores three records, one of
 * them with an empty user id. It then calls upload repeatedly until the uploaded and stored
 * records reach the expected state. The server parses each request body as a JSON array into the
 * shared uploaded list and answers with the code the test picks: 0 leads to deletion and 1 keeps
 * the records. After each test Analysis is unregistered and the server stopped.
 */
package com.raldeto.redorchard.analysis;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.raldeto.redorchard.analysis.db.entity.AdBehaviorRecord;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    private HttpServer server;
    /** every record that reached the server, over all uploads */
    private final List<JsonElement> uploaded = new CopyOnWriteArrayList<>();

    /** Registers Analysis with a server that answers each upload with the given code, and keeps three records (one without a user). */
    private void registerAndKeepRecords(int answerCode) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when
        // registering.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ad/batchSavePvData/v1", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The handler runs on the server's own thread while the test thread reads the list,
            // which is why the list is copy-on-write.
            JsonParser.parseString(body).getAsJsonArray().forEach(uploaded::add);
            byte[] answer = ("{\"code\":" + answerCode + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        Analysis.INSTANCE.register(RuntimeEnvironment.getApplication(), "test-channel",
                "http://127.0.0.1:" + server.getAddress().getPort());
        Analysis.Collect.INSTANCE.adBehavior(record("u1"));
        // The record with an empty user id neither reaches the server nor stays stored; both tests
        // expect two records.
        Analysis.Collect.INSTANCE.adBehavior(record(""));
        Analysis.Collect.INSTANCE.adBehavior(record("u2"));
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
        // The query result is subscribed on the io scheduler and blockingGet waits for it on the
        // test thread.
        return Analysis.INSTANCE.getDb().adBehaviorRecordDao().getAll().subscribeOn(Schedulers.io()).blockingGet();
    }

    /** Uploads (as the 5-minute cycle does) until the condition holds. */
    private static void uploadUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds; each idles the main looper on both sides of a 50 ms sleep so that
        // results handed back from background threads run.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Analysis.Collect.INSTANCE.upload();
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void uploadAcceptedDeletesTheRecords() throws Exception {
        registerAndKeepRecords(0);
        // At least two, since a record can be sent more than once before the accepted answer
        // deletes it; an empty store shows the deletion.
        uploadUntil(() -> uploaded.size() >= 2 && stored().isEmpty());
        Set<String> users = new HashSet<>();
        for (JsonElement record : uploaded) {
            users.add(record.getAsJsonObject().get("userId").getAsString());
            // Each uploaded record carries the channel given at register.
            assertEquals("test-channel", record.getAsJsonObject().get("channel").getAsString());
        }
        assertEquals(Set.of("u1", "u2"), users);
    }

    @Test
    public void uploadRefusedKeepsTheRecords() throws Exception {
        registerAndKeepRecords(1);
        uploadUntil(() -> stored().size() == 2 && uploaded.size() >= 2);
        // A further pause and idle give any late deletion time to run, so the final count shows
        // the refusal really kept the records.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(2, stored().size());
    }
}
