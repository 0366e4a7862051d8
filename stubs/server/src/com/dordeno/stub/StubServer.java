package com.dordeno.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.ZoneId;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's backend on 127.0.0.1: answers POSTs (form or multipart) to registered paths with the
 * {"code","msg","data"} envelope, from the in-memory {@link Store} loaded from stubs/server/data.json (or the file the
 * system property stub.data names), and keeps the drivers' WebSockets at /wss for {@link #push}. Paths match ignoring
 * case (the app spells controllers both ways). Encrypted requests (parameter_key/parameter_data) reach the handlers as
 * plain fields. Requests are handled one at a time.
 */
public final class StubServer {
    /** Answers one request with a reply envelope (see {@link #ok}, {@link #fail}). */
    public interface Handler {
        JsonObject handle(Req req) throws Exception;
    }

    static final String DIR = "stubs/server/";
    static final Gson GSON = new Gson();
    /** The zone of every date and time the server shows or compares ("today"). */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private final PrivateKey key;
    public Store store;
    /** Files the handlers make or keep (posters, uploads), served at their path (e.g. "posters/trip1.png") like static ones. */
    public final Map<String, byte[]> generated = new ConcurrentHashMap<>();

    private StubServer() throws Exception {
        String b64 = read(DIR + "server_key.txt").replaceAll("\\s", "");
        key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
    }

    /** Starts on a free port of 127.0.0.1 with the data file's state and the handlers of every path group. */
    public static StubServer start() {
        MWS_LOG.setLevel(Level.WARNING);
        try {
            StubServer s = new StubServer();
            synchronized (s) { // requests wait until state and handlers are in place
                s.server.setDispatcher(s.new Router());
                s.server.start(InetAddress.getByName("127.0.0.1"), 0);
                String data = read(System.getProperty("stub.data", DIR + "data.json"));
                s.store = new Store(data.replace("{base}", s.baseUrl()));
                LoginPaths.register(s);
                SettingPaths.register(s);
                AuthPaths.register(s);
                CarPaths.register(s);
                IntercityPaths.register(s);
                FreightPaths.register(s);
                IndexPaths.register(s);
                CityPaths.register(s); // after IntercityPaths: it shares two order paths with it
            }
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/wss";
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Registers the handler of a path such as "driver/v10.Oauth/login" (no leading slash). */
    public StubServer handle(String path, Handler handler) {
        handlers.put(path.toLowerCase(Locale.ROOT), handler);
        return this;
    }

    /** The handler registered for the path, or null. */
    Handler handler(String path) {
        return handlers.get(path.toLowerCase(Locale.ROOT));
    }

    /** Sends a text message (WebSocketEntity JSON) to the driver whose socket last sent this token; false if none is open. */
    public boolean push(String token, String json) {
        WebSocket ws = sockets.get(token);
        return ws != null && ws.send(json);
    }

    /**
     * Hook for what a driver sends over the WebSocket (WebSocketEntity JSON). The heartbeat, every 10 s, is types "0",
     * extraParams1 "now_location", extraParams2 the location JSON (lat, lon, province, city, district, address, ...):
     * kept as the account's "location". A price request of a trip (types "10") is answered by {@link CityPaths#realPrice} for a city order, else by
     * {@link #realPrice(String, String, String)}.
     */
    private void onSocketMessage(String token, JsonObject msg) {
        JsonObject account = store.accountByToken(token);
        String location = Store.str(msg, "extraParams2");
        if (account != null && "0".equals(Store.str(msg, "types")) && location.startsWith("{")) {
            account.add("location", JsonParser.parseString(location));
            for (String order : CityPaths.dispatch(store, account, account.getAsJsonObject("location"))) push(token, order);
        }
        if ("get_order_real_price".equals(Store.str(msg, "extraParams1"))) {
            JsonObject city = account == null ? null : CityPaths.realPrice(store, account, msg);
            push(token, city != null ? city.toString() : realPrice(Store.str(msg, "extraParams3"), Store.str(msg, "extraParams4"), Store.str(msg, "extraParams5")));
        }
    }

    /**
     * The running fare of a trip (price request types "10"): a start price, then per kilometre and per minute of the
     * remaining distance (km) and time (minutes) the driver's navigation reports.
     */
    static String realPrice(String orderId, String distanceKm, String timeMinutes) {
        double km = parse(distanceKm), minutes = parse(timeMinutes);
        JsonObject reply = new JsonObject();
        reply.addProperty("types", "10");
        reply.addProperty("extraParams1", "city_order_real_price");
        reply.addProperty("extraParams2", "order_detail");
        reply.addProperty("extraParams3", orderId);
        reply.addProperty("extraParams4", String.format(Locale.ROOT, "%.2f", 10 + 2.5 * km + 0.5 * minutes));
        return reply.toString();
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonObject reply(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject ok() {
        return reply(1, "操作成功", null);
    }

    public static JsonObject ok(Object data) {
        return reply(1, "操作成功", data);
    }

    public static JsonObject fail(String msg) {
        return reply(0, msg, null);
    }

    private final class Router extends Dispatcher {
        @Override
        public MockResponse dispatch(RecordedRequest r) {
            try {
                server.takeRequest(0, TimeUnit.SECONDS); // MockWebServer records every request; drop it
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String path = r.getRequestUrl().encodedPath().substring(1);
            if (path.equals("wss")) return new MockResponse().withWebSocketUpgrade(new Socket());
            if (path.startsWith("static/")) return staticFile(path);
            byte[] made = generated.get(path);
            if (made != null) return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(made));
            JsonObject reply;
            synchronized (StubServer.this) {
                reply = answer(path, r);
            }
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(reply.toString());
        }
    }

    private JsonObject answer(String path, RecordedRequest r) {
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Req.Part> files = new HashMap<>();
        try {
            for (String name : r.getRequestUrl().queryParameterNames()) fields.put(name, r.getRequestUrl().queryParameter(name));
            String type = r.getHeader("Content-Type");
            byte[] body = r.getBody().readByteArray();
            if (type != null && type.startsWith("multipart/")) parseMultipart(body, type, fields, files);
            else parseForm(new String(body, StandardCharsets.UTF_8), fields);
            decrypt(fields);
        } catch (Exception e) {
            e.printStackTrace();
            return fail("stub: bad request: " + e);
        }
        System.out.println("[stub] " + path + " " + fields + (files.isEmpty() ? "" : " files " + files.keySet()));
        Handler h = handlers.get(path.toLowerCase(Locale.ROOT));
        if (h == null) {
            System.out.println("[stub] no handler for " + path);
            return fail("stub: no handler for " + path);
        }
        try {
            return h.handle(new Req(this, path, fields, files));
        } catch (Req.TokenInvalid e) {
            return reply(-3, "登录已失效，请重新登录", null);
        } catch (Exception e) {
            e.printStackTrace();
            return fail("stub error: " + e);
        }
    }

    private static void parseForm(String body, Map<String, String> fields) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, String> fields, Map<String, Req.Part> files) {
        String boundary = group("boundary=\"?([^\";]+)", contentType);
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte: binary parts survive
        for (String chunk : all.split(Pattern.quote("--" + boundary))) {
            int sep = chunk.indexOf("\r\n\r\n");
            if (sep < 0) continue; // preamble and the closing "--"
            String head = chunk.substring(0, sep);
            String content = chunk.substring(sep + 4, chunk.endsWith("\r\n") ? chunk.length() - 2 : chunk.length());
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = group(";\\s*name=\"([^\"]*)\"", head);
            String filename = group(";\\s*filename=\"([^\"]*)\"", head);
            if (filename == null) fields.put(name, new String(data, StandardCharsets.UTF_8));
            else files.put(name, new Req.Part(filename, group("(?im)^content-type:\\s*(.*)$", head), data));
        }
    }

    private static String group(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    /** parameter_key: RSA(PKCS1) of the AES key text with our public key; parameter_data: AES/ECB of a JSON object. */
    private void decrypt(Map<String, String> fields) throws Exception {
        String k = fields.remove("parameter_key"), d = fields.remove("parameter_data");
        if (k == null || d == null) return;
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, key);
        byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(k));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        String json = new String(aes.doFinal(Base64.getMimeDecoder().decode(d)), StandardCharsets.UTF_8);
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        for (String name : o.keySet()) fields.put(name, Store.str(o, name));
    }

    /** Files under stubs/server/static/ (pictures the replies point at via "{base}static/..." in data.json). */
    private static MockResponse staticFile(String path) {
        Path file = Paths.get(DIR, path);
        if (path.contains("..") || !Files.isRegularFile(file)) return new MockResponse().setResponseCode(404);
        try {
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(Files.readAllBytes(file)));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** One driver's socket; it is filed under the token its first message carries (extraParams0 "driver_"/"carrier_" + token). */
    private final class Socket extends WebSocketListener {
        private String token;

        @Override
        public void onMessage(WebSocket ws, String text) {
            JsonObject msg;
            try {
                msg = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String p0 = Store.str(msg, "extraParams0");
            String t = p0.substring(p0.indexOf('_') + 1);
            if (t.isEmpty()) return;
            synchronized (StubServer.this) {
                if (!t.equals(token)) {
                    if (token != null) sockets.remove(token, ws);
                    token = t;
                    sockets.put(t, ws);
                }
                try {
                    onSocketMessage(t, msg);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            if (token != null) sockets.remove(token, ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            if (token != null) sockets.remove(token, ws);
        }
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) {
        StubServer s = start();
        System.out.println("[stub] serving " + s.baseUrl() + " and " + s.wsUrl());
    }
}
