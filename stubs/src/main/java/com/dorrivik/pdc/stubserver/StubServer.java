/*
 * Stand-in for the shop's backend server, which can't be had: a JDK HTTP server. POST /api/<endpoint>
 * (JSON body, multipart for uploadFile) answers the app's envelope, computed from the request and an
 * in-memory Store loaded from stubserver/seed.json; GET /files/<name> and /page/<name> serve files and
 * pages. Run: main([port]) listens on 127.0.0.1, port 8090 by default.
 */
package com.dorrivik.pdc.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static StubServer running;

    private final HttpServer http;
    final Store store;

    private StubServer(int port) throws IOException {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::files);
        http.createContext("/page/", this::page);
        http.start();
    }

    /** Starts the server once (port 0 = a free port) and answers its base url. */
    public static synchronized String start(int port) throws IOException {
        if (running == null) {
            running = new StubServer(port);
        }
        return "http://127.0.0.1:" + running.http.getAddress().getPort() + "/";
    }

    public static synchronized void reset() {
        if (running != null) running.store.reset();
    }

    /** The signed-in user of the app (answers that carry no viewer id use it). */
    public static synchronized void signIn(String uid) {
        if (running != null) running.store.setSession(uid);
    }

    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("server stand-in listening on " + url);
    }

    // ---- handlers

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        JsonObject answer;
        try {
            JsonObject req;
            Multipart.Part[] files = new Multipart.Part[0];
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                req = new JsonObject();
                files = Multipart.parse(type, body).files.toArray(new Multipart.Part[0]);
            } else {
                req = parseJson(body);
            }
            answer = store.handle(name, req, files, base(ex));
            answer.addProperty("resultCode", "1");
            answer.addProperty("resultNote", "成功");
        } catch (Store.Fail f) {
            answer = fail(f.getMessage());
        } catch (RuntimeException e) {
            answer = fail("参数错误：" + e);
        }
        sendJson(ex, answer);
    }

    private void files(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getPath().substring("/files/".length()), "UTF-8");
        byte[] data = store.file(name);
        send(ex, name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg", data);
    }

    private void page(HttpExchange ex) throws IOException {
        String html = store.page(ex.getRequestURI().getPath().substring("/page/".length()), base(ex));
        send(ex, "text/html; charset=utf-8", html == null ? null : html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers

    private static String base(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    private static JsonObject parseJson(byte[] body) {
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject fail(String note) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "0");
        answer.addProperty("resultNote", note);
        return answer;
    }

    private static void sendJson(HttpExchange ex, JsonObject answer) throws IOException {
        send(ex, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends data, or 404 when it is null. */
    private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }
}
