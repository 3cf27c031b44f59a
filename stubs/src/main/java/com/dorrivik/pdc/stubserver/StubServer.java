/*
 * Stand-in for the shop's backend server, which can't be had. A small JVM HTTP server on the JDK's
 * com.sun.net.httpserver: POST /api/<endpoint> with a JSON body (multipart for uploadFile) answers
 * the app's envelope {resultCode, resultNote, payload fields at top level}, each answer computed from
 * the request and an in-memory store (Store) loaded from stubserver/seed.json. GET /files/<name>
 * serves the seed's placeholder images and videos and uploaded files, GET /page/<name> the pages the
 * app opens (RZXY, YQGZ, product details). URLs in answers are built from the request's Host header.
 * Run: main([port]) listens on 127.0.0.1, port 8090 by default.
 */
package com.dorrivik.pdc.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static StubServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;

    private StubServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::files);
        http.createContext("/page/", this::page);
        http.createContext("/admin/", this::admin);
        http.createContext("/", ex -> send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8)));
        http.start();
    }

    /** Starts the server once (port 0 = a free port) and answers its base url "http://127.0.0.1:<port>/". */
    public static synchronized String start(int port) throws IOException {
        if (running == null) {
            running = new StubServer(port);
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return running == null ? null : "http://127.0.0.1:" + running.http.getAddress().getPort() + "/";
    }

    /** Puts the store back to the seed (and forgets the session user). */
    public static synchronized void reset() {
        if (running != null) running.store.reset();
    }

    /** The signed-in user of the one app client (answers that carry no viewer id use it). */
    public static synchronized void signIn(String uid) {
        if (running != null) running.store.setSession(uid);
    }

    /** Tools only: the stored shop applications as JSON {dataList:[...]} (same as POST /admin/applications). */
    public static synchronized String applications(String uid) {
        return running == null ? null : GSON.toJson(running.store.applications(uid));
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String url = start(port);
        System.out.println("server stand-in listening on " + url + " (api: " + url + "api/<name>)");
    }

    // ---------------------------------------------------------------- handlers

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        JsonObject answer;
        try {
            String base = base(ex);
            JsonObject req;
            Multipart.Part[] files = new Multipart.Part[0];
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                Multipart mp = Multipart.parse(type, body);
                req = mp.fields;
                files = mp.files.toArray(new Multipart.Part[0]);
            } else {
                req = parseJson(body);
            }
            addQuery(req, ex.getRequestURI().getRawQuery());
            answer = store.handle(name, req, files, base);
            answer.addProperty("resultCode", "1");
            if (!answer.has("resultNote")) answer.addProperty("resultNote", "成功");
        } catch (Store.Fail f) {
            answer = new JsonObject();
            answer.addProperty("resultCode", "0");
            answer.addProperty("resultNote", f.getMessage());
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.addProperty("resultCode", "0");
            answer.addProperty("resultNote", "参数错误：" + e);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void files(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getPath().substring("/files/".length()), "UTF-8");
        byte[] data = store.file(name);
        if (data == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(name), data);
        }
    }

    private void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/page/".length());
        String html = store.page(name, base(ex));
        if (html == null) {
            send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Tools only: POST /admin/reset, POST /admin/session {"uid": ...}, POST /admin/applications {"uid"?}. */
    private void admin(HttpExchange ex) throws IOException {
        String what = ex.getRequestURI().getPath().substring("/admin/".length());
        JsonObject req = parseJson(readAll(ex.getRequestBody()));
        addQuery(req, ex.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        if (what.equals("reset")) {
            store.reset();
            answer.addProperty("resultCode", "1");
        } else if (what.equals("session")) {
            store.setSession(req.has("uid") ? req.get("uid").getAsString() : null);
            answer.addProperty("resultCode", "1");
        } else if (what.equals("applications")) {
            answer = store.applications(req.has("uid") ? req.get("uid").getAsString() : null);
            answer.addProperty("resultCode", "1");
        } else {
            answer.addProperty("resultCode", "0");
            answer.addProperty("resultNote", "unknown admin call");
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    private static String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        }
        return "http://" + host + "/";
    }

    private static JsonObject parseJson(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new IllegalArgumentException("body is not a JSON object");
        return e.getAsJsonObject();
    }

    private static void addQuery(JsonObject req, String rawQuery) throws IOException {
        if (rawQuery == null || rawQuery.isEmpty()) return;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!req.has(k)) req.addProperty(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, data.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
        ex.close();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }
}
