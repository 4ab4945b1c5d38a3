/*
 * Stand-in for the app's server, which can't be had: a small HTTP server (the JDK's) that the start
 * and the tests run on 127.0.0.1. It keeps its state in memory and computes each answer from the
 * request. The app reaches it through the server_base_url setting (res/values/config.xml).
 * The app's API (RestManager's calls, /api/...) is in AppApi, its rules and lists in ServerSettings.
 * Run it by itself with: java -cp <class path> standin.server.StandInServer [port]
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** The port of ensureStarted(): the JVM's standin.port, else 18080 (the app's server_base_url setting). */
    public static final int DEFAULT_PORT = Integer.getInteger("standin.port", 18080);

    /** One endpoint: takes the request's JSON body (null when empty) and returns the answer. */
    public interface Endpoint {
        Object answer(JsonElement body);
    }

    static final Gson GSON = new Gson();

    private static StandInServer running;

    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private HttpServer http;

    /** 广告行为记录 (Analysis 的批量上传) */
    public final List<JsonElement> adBehaviorRecords = Collections.synchronizedList(new ArrayList<>());

    /** "jx" 视频广告: 唯一的一条广告和它的视频 (运行时生成的几个字节, 不是真的视频) */
    public static final int JX_AD_ID = 1;
    public static final String JX_VIDEO_PATH = "/api/flowApp/video.mp4";
    public static final byte[] JX_VIDEO = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};

    public StandInServer() {
        endpoints.put("/ad/batchSavePvData/v1", body -> {
            if (body != null && body.isJsonArray()) body.getAsJsonArray().forEach(adBehaviorRecords::add);
            return ok(null);
        });
        new AppApi(this).register(endpoints);
        // "jx" 的广告服务器 (RewardVideoAds 经 http.proxyHost 到这里): code 1 为成功, 视频在本服务器上
        endpoints.put("/api/flowApp/getAds", body -> {
            JsonObject answer = new JsonObject();
            JsonElement data = body == null || !body.isJsonObject() ? null : body.getAsJsonObject().get("data");
            if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("appid")) {
                answer.addProperty("code", 0);
                answer.addProperty("msg", "no appid");
                return answer;
            }
            JsonObject ad = new JsonObject();
            ad.addProperty("adid", JX_AD_ID);
            ad.addProperty("content", "http://127.0.0.1:" + getPort() + JX_VIDEO_PATH);
            answer.addProperty("code", 1);
            answer.addProperty("msg", "ok");
            answer.add("data", ad);
            return answer;
        });
        endpoints.put(JX_VIDEO_PATH, body -> JX_VIDEO);
        GameEndpoints.register(this, endpoints);
    }

    /** The server of this JVM on the default port, started on first use. */
    public static synchronized StandInServer ensureStarted() throws IOException {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.start(DEFAULT_PORT);
            running = server;
        }
        return running;
    }

    public void start(int port) throws IOException {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            throw new IOException("port " + port + " is taken: is another stand-in server running?", e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonElement body = text.trim().isEmpty() ? null : JsonParser.parseString(text);
        Object answer;
        synchronized (this) {
            answer = endpoint.answer(body);
        }
        if (answer instanceof String) {
            send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
        } else if (answer instanceof byte[]) {
            send(exchange, 200, "application/octet-stream", (byte[]) answer);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** {code: 0, msg: "ok", data} */
    static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        if (data != null) answer.add("data", GSON.toJsonTree(data));
        return answer;
    }

    /** {code, msg}: a refusal with the code that the app checks (such as -7, already claimed) */
    static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StandInServer().start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }
}
