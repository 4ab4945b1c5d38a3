/*
 * Stand-in for the game SDK's servers (the SDK isn't served), part of the stand-in server. Its
 * answers come from the games, apps and accounts kept here:
 * - on the SDK's base URL (setting cmgame_base_url): game info, classify tabs, the account login and
 *   the game token (get, refresh), as {"result": {"code", "message"}, "data"};
 * - on the SDK's fixed config host https://sdk-config.example: the ad config and the quit recommend
 *   list of each app. An https address can't go through the plain http proxy setting, so this JVM's
 *   https.proxyHost/https.proxyPort point at a CONNECT tunnel here, which ends TLS with a certificate
 *   made (keytool) for that host alone and passes the request on to the stand-in server, which
 *   answers it by path; HttpsURLConnection's default socket factory trusts that certificate.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class GameEndpoints {

    static final String CONFIG_HOST = "sdk-config.example";
    /** 游戏令牌有效期 (秒) */
    static final long GAME_TOKEN_SECONDS = 7 * 24 * 3600;
    /** 退出推荐的游戏个数 */
    static final int QUIT_RECOMMEND_COUNT = 3;

    private static final Map<StandInServer, GameEndpoints> OF_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    public static class Game {
        public final String gameId;
        public final String name;
        public final String tab;
        /** 热度: the quit recommend list takes the hottest */
        public final int hot;

        public Game(String gameId, String name, String tab, int hot) {
            this.gameId = gameId;
            this.name = name;
            this.tab = tab;
            this.hot = hot;
        }
    }

    /** 游戏列表 */
    public final List<Game> games = new CopyOnWriteArrayList<>(Arrays.asList(
        new Game("2048", "2048", "益智", 80),
        new Game("xiaoxiaole", "开心消消乐", "益智", 95),
        new Game("tiaoyitiao", "跳一跳", "休闲", 90),
        new Game("feidao", "飞刀达人", "休闲", 60),
        new Game("saiche", "极速赛车", "竞技", 70)));
    /** app id -> 广告配置 ("default": the shared one) */
    public final Map<String, JsonObject> adConfigs = new ConcurrentHashMap<>();
    /** login token -> uid */
    public final Map<String, Long> accounts = new ConcurrentHashMap<>();
    /** login token -> channel id -> {game_token, expire_time} */
    public final Map<String, Map<String, JsonObject>> gameTokens = new ConcurrentHashMap<>();

    private final Map<String, StandInServer.Endpoint> endpoints;

    /** The game endpoints of this server (one line in StandInServer's constructor). */
    static void register(StandInServer server, Map<String, StandInServer.Endpoint> endpoints) {
        GameEndpoints game = new GameEndpoints(endpoints);
        OF_SERVER.put(server, game);
        game.routeConfigHost(server);
    }

    public static GameEndpoints of(StandInServer server) {
        return OF_SERVER.get(server);
    }

    private GameEndpoints(Map<String, StandInServer.Endpoint> endpoints) {
        this.endpoints = endpoints;
        endpoints.put("/xyx_sdk/config/get_game_info", body -> result(gameInfo()));
        endpoints.put("/xyx_sdk/config/get_classify_tabs", body -> result(classifyTabs()));
        endpoints.put("/xyx_sdk/account/login", this::login);
        endpoints.put("/xyx_sdk/game_token/get", body -> gameToken(body, false));
        endpoints.put("/xyx_sdk/game_token/refresh", body -> gameToken(body, true));
        addApp("default");
        addApp("redorchard");
    }

    /** An app of the game SDK: its ad units and its files on the config host. */
    public void addApp(String appId) {
        JsonObject adConfig = new JsonObject();
        adConfig.addProperty("reward_video_id", appId + "_reward_video");
        adConfig.addProperty("interaction_id", appId + "_interaction");
        adConfigs.put(appId, adConfig);
        endpoints.put("/gamesdk/" + appId + "/cmgamesdk_ad_config.json", body -> adConfigs.get(appId));
        endpoints.put("/gamesdk/" + appId + "/cmgamesdk_quit_recommend_info.json", body -> quitRecommendList());
    }

    public JsonObject gameInfo() {
        JsonArray list = new JsonArray();
        for (Game game : games) {
            list.add(gameItem(game));
        }
        JsonObject info = new JsonObject();
        info.add("gameList", list);
        return info;
    }

    /** The games' tabs in order of first appearance, each with its game ids. */
    public JsonObject classifyTabs() {
        Map<String, JsonArray> byTab = new LinkedHashMap<>();
        for (Game game : games) {
            byTab.computeIfAbsent(game.tab, t -> new JsonArray()).add(game.gameId);
        }
        JsonArray tabs = new JsonArray();
        byTab.forEach((name, ids) -> {
            JsonObject tab = new JsonObject();
            tab.addProperty("name", name);
            tab.add("gameIds", ids);
            tabs.add(tab);
        });
        JsonObject info = new JsonObject();
        info.add("tabs", tabs);
        return info;
    }

    /** The QUIT_RECOMMEND_COUNT hottest games. */
    public JsonArray quitRecommendList() {
        List<Game> hottest = new ArrayList<>(games);
        hottest.sort((a, b) -> Integer.compare(b.hot, a.hot));
        JsonArray list = new JsonArray();
        for (Game game : hottest.subList(0, Math.min(QUIT_RECOMMEND_COUNT, hottest.size()))) {
            list.add(gameItem(game));
        }
        return list;
    }

    private static JsonObject gameItem(Game game) {
        JsonObject item = new JsonObject();
        item.addProperty("gameId", game.gameId);
        item.addProperty("name", game.name);
        return item;
    }

    /** {app_id, uid}: a known app; the uid is kept when the server knows it, else a new one. */
    private JsonObject login(JsonElement body) {
        JsonObject request = body.getAsJsonObject();
        if (!adConfigs.containsKey(request.get("app_id").getAsString())) {
            return refusal(1, "unknown app");
        }
        long uid = request.get("uid").getAsLong();
        if (!accounts.containsValue(uid)) {
            uid = accounts.values().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
        }
        String token = UUID.randomUUID().toString();
        accounts.put(token, uid);
        JsonObject data = new JsonObject();
        data.addProperty("uid", uid);
        data.addProperty("token", token);
        return result(data);
    }

    /**
     * {app_id, token, channel_id: [...]} -> {channel: {game_token, expire_time}} for a logged-in
     * account: get gives the channel's token while it lasts, else a new one; refresh replaces the
     * token that the account has.
     */
    private JsonObject gameToken(JsonElement body, boolean refresh) {
        JsonObject request = body.getAsJsonObject();
        String login = request.get("token").getAsString();
        if (!accounts.containsKey(login)) {
            return refusal(2, "not logged in");
        }
        Map<String, JsonObject> tokens = gameTokens.computeIfAbsent(login, l -> new ConcurrentHashMap<>());
        long now = System.currentTimeMillis() / 1000;
        JsonObject data = new JsonObject();
        for (JsonElement channel : request.getAsJsonArray("channel_id")) {
            JsonObject token = tokens.get(channel.getAsString());
            if (refresh && token == null) {
                return refusal(3, "no game token to refresh");
            }
            if (refresh || token == null || token.get("expire_time").getAsLong() <= now) {
                token = new JsonObject();
                token.addProperty("game_token", UUID.randomUUID().toString());
                token.addProperty("expire_time", now + GAME_TOKEN_SECONDS);
                tokens.put(channel.getAsString(), token);
            }
            data.add(channel.getAsString(), token);
        }
        return result(data);
    }

    static JsonObject result(JsonElement data) {
        JsonObject answer = refusal(0, "ok");
        answer.add("data", data);
        return answer;
    }

    static JsonObject refusal(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    // ---- the fixed config host over https: see the top ----

    private void routeConfigHost(StandInServer server) {
        try {
            char[] password = "standin".toCharArray();
            File keys = new File(Files.createTempDirectory("standin-tls").toFile(), "config-host.p12");
            keys.getParentFile().deleteOnExit();
            keys.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", CONFIG_HOST, "-keyalg", "EC", "-dname", "CN=" + CONFIG_HOST, "-ext", "SAN=dns:" + CONFIG_HOST,
                "-validity", "3650", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(password))
                .redirectErrorStream(true).start();
            String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool: " + output);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                store.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(store, password);
            SSLContext serverTls = SSLContext.getInstance("TLS");
            serverTls.init(keyManagers.getKeyManagers(), null, null);
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry(CONFIG_HOST, store.getCertificate(CONFIG_HOST));
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
            trustManagers.init(trusted);
            SSLContext clientTls = SSLContext.getInstance("TLS");
            clientTls.init(null, trustManagers.getTrustManagers(), null);

            ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            daemon(() -> {
                while (true) {
                    try {
                        Socket client = proxy.accept();
                        daemon(() -> tunnel(client, serverTls, server));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            HttpsURLConnection.setDefaultSSLSocketFactory(clientTls.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalStateException("no https route to " + CONFIG_HOST, e);
        }
    }

    /** CONNECT sdk-config.example:443 -> TLS as that host -> the stand-in server's port. */
    private static void tunnel(Socket client, SSLContext tls, StandInServer server) {
        try (Socket raw = client) {
            String head = readHead(raw.getInputStream());
            OutputStream rawOut = raw.getOutputStream();
            if (!head.startsWith("CONNECT " + CONFIG_HOST + ":")) {
                rawOut.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            rawOut.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            rawOut.flush();
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(raw, null, raw.getPort(), false);
            secure.setUseClientMode(false);
            try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.getPort())) {
                daemon(() -> {
                    pipe(secure, plain);
                    try {
                        plain.shutdownOutput();
                    } catch (IOException ignored) {
                    }
                });
                pipe(plain, secure);
            } finally {
                secure.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** The proxy request's lines up to the blank line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            head.write(b);
            String text = head.toString(StandardCharsets.ISO_8859_1.name());
            if (text.endsWith("\r\n\r\n")) {
                return text;
            }
        }
        throw new IOException("no proxy request");
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "stand-in-game-tunnel");
        thread.setDaemon(true);
        thread.start();
    }
}
