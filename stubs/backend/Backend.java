/*
 * Stand-in for the app's own backend: the API hosts (api.example over http and https,
 * api.stepcount.example, api.stepservice.example, api.stepserver.example, api.server.example,
 * api.service.example, luckydraw-api.example) and the config host files.example. Those servers
 * can't be had here. This one answers every path of the eight interfaces in app/net/api that the
 * app calls with the {code, msg, data} replies their callers parse, computed from the request and
 * the state kept per account (Account, Tasks, Games), and serves the config files that app/config
 * fetches.
 *
 * It listens on 127.0.0.1:80 and :443 (JDK HttpServer/HttpsServer, the certificate in server.jks
 * names every host); the test JVM reaches it through settings only: the hosts file and the trust
 * store beside this file (see pom.xml and the README).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    /** The code that ApiCallback/LoginStatusCallback read as an expired or missing login. */
    public static final int LOGIN_EXPIRED = 1001;

    /** How a path treats the Authorization header: ignored, used when not empty, or required. */
    static final int NO_TOKEN = 0, TOKEN_IF_SENT = 1, TOKEN = 2;

    interface Route {
        Object answer(Call call);
    }

    /** A business error: the reply carries this code and message and no data. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its form and query fields, and the account its token names (null if none). */
    static final class Call {
        final Map<String, String> fields;
        final Account user;

        Call(Map<String, String> fields, Account user) {
            this.fields = fields;
            this.user = user;
        }

        String p(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        int i(String name) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Map<String, Integer> AUTH = new HashMap<>();
    static final Map<String, Account> BY_TOKEN = new HashMap<>();
    static final List<Account> ACCOUNTS = new ArrayList<>();
    /** The config host's files, by name. */
    static final Map<String, JsonObject> FILES = new HashMap<>();
    /** Server-side switches of the draw, tiger and champion activities (the onoff paths). */
    static final Map<String, Integer> SWITCHES = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static final Class<?> HOME = homeClass();
    private static HttpServer http, https;

    static {
        Tasks.register();
        Games.register();
    }

    static void route(String path, int auth, Route route) {
        ROUTES.put(path, route);
        AUTH.put(path, auth);
    }

    static Refusal no(int code, String msg) {
        return new Refusal(code, msg);
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    static String newToken(Account account) {
        BY_TOKEN.remove(account.token);
        account.token = UUID.randomUUID().toString().replace("-", "");
        BY_TOKEN.put(account.token, account);
        return account.token;
    }

    // ===== Start and stop (one server per JVM) =====

    /**
     * Starts the stand-in once per JVM; later calls do nothing. Robolectric loads every class again
     * in each sandbox, so the server and its state live in the system class loader's copy of this
     * class and every other copy hands its calls to that one.
     */
    public static synchronized void start() throws Exception {
        if (!isHome()) {
            home("start");
            return;
        }
        if (http != null) {
            return;
        }
        // Ports 80 and 443 are machine-wide: while another test JVM holds them, wait for it.
        for (long deadline = System.currentTimeMillis() + 30 * 60_000L; ; Thread.sleep(2000)) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                break;
            } catch (java.net.BindException e) {
                if (http != null) {
                    http.stop(0);
                    http = null;
                }
                if (!String.valueOf(e.getMessage()).contains("in use") || System.currentTimeMillis() > deadline) {
                    throw e;
                }
            }
        }
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("stubs/backend/server.jks")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(tls));
        // JSSE sets up its named groups once, with the security providers of that moment, and
        // Conscrypt, which Robolectric puts first, can't stand for all of them: it steps aside.
        Provider[] providers = Security.getProviders();
        Security.removeProvider("Conscrypt");
        tls.createSSLEngine();
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().equals("Conscrypt")) {
                Security.insertProviderAt(providers[i], i + 1);
            }
        }
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", Backend::handle);
            // Each connection on a thread of its own: a client that connects and waits holds up no other.
            server.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "backend stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
    }

    public static synchronized void stop() {
        if (!isHome()) {
            home("stop");
            return;
        }
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = https = null;
        }
    }

    private static boolean isHome() {
        return HOME == Backend.class;
    }

    private static Class<?> homeClass() {
        try {
            return Class.forName(Backend.class.getName(), false, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return Backend.class;
        }
    }

    private static Object home(String name, Object... args) {
        try {
            for (Method method : HOME.getMethods()) {
                if (method.getName().equals(name)) {
                    return method.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ===== Test helpers: plain Java calls on the running stand-in's state =====

    /** Makes an account holding the given coins and returns its token. */
    public static synchronized String newUser(int coins) {
        if (!isHome()) {
            return (String) home("newUser", coins);
        }
        Account account = Account.create();
        account.coins = coins;
        return newToken(account);
    }

    /** The coins of the account that the token names. */
    public static synchronized int coins(String token) {
        if (!isHome()) {
            return (Integer) home("coins", token);
        }
        return BY_TOKEN.get(token).coins;
    }

    /** Each change to the account's coins, oldest first, as "reason +n" or "reason -n". */
    public static synchronized List<String> coinHistory(String token) {
        if (!isHome()) {
            return (List<String>) home("coinHistory", token);
        }
        return new ArrayList<>(BY_TOKEN.get(token).history);
    }

    /** Binds a phone number and a WeChat account to the token's account. */
    public static synchronized void bind(String token, String phone, String weixin) {
        if (!isHome()) {
            home("bind", token, phone, weixin);
            return;
        }
        BY_TOKEN.get(token).phone = phone;
        BY_TOKEN.get(token).openid = weixin;
    }

    /** The last code that message/send-code "texted" to this number (no SMS leaves here). */
    public static synchronized String smsCode(String phone) {
        if (!isHome()) {
            return (String) home("smsCode", phone);
        }
        return Tasks.SMS_CODES.get(phone);
    }

    /** Sets a value in a file of the config host, e.g. ("config_1.json", "steps_limit", 3000). */
    public static synchronized void setConfig(String file, String key, Object value) {
        if (!isHome()) {
            home("setConfig", file, key, value);
            return;
        }
        file(file).add(key, GSON.toJsonTree(value));
    }

    /** Puts the token's account in yesterday's race of the type (1: 3000 steps, 2: 10000), with its steps. */
    public static synchronized void joinYesterdaysRace(String token, int type, int steps) {
        if (!isHome()) {
            home("joinYesterdaysRace", token, type, steps);
            return;
        }
        Games.race(Games.raceId(type, Games.period() - 1)).put(BY_TOKEN.get(token), steps);
    }

    /** Turns an activity ("draw", "tiger" or "champion") on or off server-side. */
    public static synchronized void setSwitch(String activity, boolean on) {
        if (!isHome()) {
            home("setSwitch", activity, on);
            return;
        }
        SWITCHES.put(activity, on ? 1 : 0);
    }

    // ===== HTTP =====

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String reply;
        int status = 200;
        if (path.startsWith("/app2/config/")) {
            JsonObject file = file(path.substring("/app2/config/".length()));
            status = file == null ? 404 : 200;
            reply = file == null ? "" : GSON.toJson(file);
        } else if (!ROUTES.containsKey(path)) {
            status = 404;
            reply = "";
        } else {
            Map<String, String> fields = new HashMap<>();
            decode(exchange.getRequestURI().getRawQuery(), fields);
            decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
            reply = GSON.toJson(answer(path, exchange.getRequestHeaders().getFirst("Authorization"), fields));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> answer(String path, String token, Map<String, String> fields) {
        Games.settleDraws();
        Account user = token == null || token.isEmpty() ? null : BY_TOKEN.get(token);
        int auth = AUTH.get(path);
        boolean tokenSent = token != null && !token.isEmpty();
        if (auth == NO_TOKEN) {
            user = null;
        } else if (user == null && (auth == TOKEN || tokenSent)) {
            return obj("code", LOGIN_EXPIRED, "msg", "登录已过期，请重新登录");
        }
        try {
            return obj("code", 0, "msg", "ok", "data", ROUTES.get(path).answer(new Call(fields, user)));
        } catch (Refusal refusal) {
            return obj("code", refusal.code, "msg", refusal.getMessage());
        }
    }

    /** config_1.json and config_ad.json; each starts as the copy in src/main/assets, else empty. */
    private static JsonObject file(String name) {
        if (!FILES.containsKey(name) && (name.equals("config_1.json") || name.equals("config_ad.json"))) {
            Path shipped = Paths.get("src/main/assets", name);
            try {
                FILES.put(name, Files.exists(shipped)
                        ? JsonParser.parseString(new String(Files.readAllBytes(shipped), StandardCharsets.UTF_8)).getAsJsonObject()
                        : new JsonObject());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return FILES.get(name);
    }

    private static void decode(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
