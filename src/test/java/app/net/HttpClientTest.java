/*
 * Tests HttpClient against a local com.sun HttpServer on a free port, with a fresh server started
 * before each test and stopped after it. The /api handler records the request body and answers
 * fixed JSON, and /video.mp4 serves a small byte array. The tests check the request envelope and
 * its timestamp-based token, null on a failed connection, and the true or false download result
 * for a good URL, an empty URL and a 404.
 */
package app.net;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread; AtomicReference makes
     * the value visible across threads.
     */
    private final AtomicReference<String> received = new AtomicReference<>();
    private final byte[] video = "not really a video".getBytes(StandardCharsets.UTF_8);

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port; url() reads the real one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            received.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] answer = "{\"code\":\"1\",\"msg\":\"ok\",\"data\":{\"adid\":\"9\"}}".getBytes(StandardCharsets.UTF_8);
            // The length must be sent in the headers before the body is written.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.createContext("/video.mp4", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(video);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void postJsonSendsTheEnvelopeAndReturnsTheBody() throws Exception {
        // Sends {"appid":"a1"}; the test then expects the server to find it under "data" in the
        // envelope.
        String body = HttpClient.postJson(url("/api"), new JSONObject().put("appid", "a1"));

        assertEquals(1, ApiResponse.parse(body).code);
        JSONObject sent = new JSONObject(received.get());
        long timestamp = sent.getLong("timestamp");
        // The token is recomputed from the timestamp the client sent, using the same Md5Hasher, so
        // it can be checked without controlling the clock.
        assertEquals(new Md5Hasher().md5Sign("YOUR_TOKEN_SALT@" + timestamp, ""), sent.getString("token"));
        assertEquals("a1", sent.getJSONObject("data").getString("appid"));
    }

    @Test
    public void postJsonToNoServerReturnsNull() throws Exception {
        String dead = url("/api");
        // Stopping the server first leaves a URL with nothing listening, so postJson must return
        // null rather than throw.
        server.stop(0);
        assertNull(HttpClient.postJson(dead, new JSONObject()));
    }

    @Test
    public void downloadFileWritesTheBody() throws Exception {
        File file = File.createTempFile("video", ".mp4");
        assertTrue(HttpClient.downloadFile(url("/video.mp4"), file.getPath()));
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));
        // An empty URL has to give false, not an exception.
        assertFalse(HttpClient.downloadFile("", file.getPath()));
    }

    @Test
    public void downloadFileOfAnErrorPageFails() throws Exception {
        File file = File.createTempFile("video", ".mp4");
        // The error page has a body, but the error status alone must make the download count as
        // failed.
        assertFalse(HttpClient.downloadFile(url("/missing.mp4"), file.getPath())); // the server answers 404
    }
}
