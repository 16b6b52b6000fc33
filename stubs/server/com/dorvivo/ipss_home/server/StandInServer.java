/*
 * Stand-in for the app's HTTP backend (test scope only, never in the app): a JDK HttpServer on
 * 127.0.0.1 that answers the paths the screens call, keeps its data in memory (seeded from
 * seed.json beside it) and wraps every answer in the envelope that MJFilter reads.
 */
package com.dorvivo.ipss_home.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** A refusal: answered with a non-zero err_code and the message the app shows. */
    public static class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the handlers see it: form, query and multipart fields in one map. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> files = new LinkedHashMap<>();
        /** The bytes of each uploaded file, under "form key/file name". */
        public final Map<String, byte[]> uploads = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public String header(String key) {
            String v = headers.get(key.toLowerCase());
            return v == null ? "" : v;
        }
    }

    /** A web page, answered as text/html without the envelope. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    public interface Handler {
        /** Returns a JsonArray for a list answer, a byte[] for a file, a Page for a web page, anything else for an object answer. */
        Object handle(Request request);
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> routes = new HashMap<>();
    private Handler unrouted = request -> null;
    private final List<String> log = new ArrayList<>();
    private int answered;
    public final Store store;
    private HttpServer http;

    public StandInServer() {
        store = Store.seeded();
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        FeeRoutes.register(this);
        ServiceRoutes.register(this);
        HouseRoutes.register(this);
        CommunityRoutes.register(this);
        DoorRoutes.register(this);
        ShopRoutes.register(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler asked, when it is requested, for a path that no route names (a page looked up in the store); its null is a 404. */
    public void unrouted(Handler handler) {
        unrouted = handler;
    }

    public StandInServer start() throws IOException {
        // The server binds to the loopback address on port 0, so the system picks a free port on
        // each start() and only local clients can reach it. baseUrl() therefore has to be read
        // after start(), and its value changes from one run to the next.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address to put in AppConfig.baseURL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Each request seen, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /** How many of the requests have been answered. */
    public synchronized int answered() {
        return answered;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } finally {
            synchronized (this) {
                answered++;
            }
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            log.add(request.method + " " + request.path + (query == null ? "" : "?" + query));
        }
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(query, request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = request.header("Content-Type");
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else {
            request.body = new String(body, StandardCharsets.UTF_8);
        }
        JsonObject envelope = new JsonObject();
        JsonObject error = new JsonObject();
        JsonObject property = new JsonObject();
        Handler handler = routes.get(request.path);
        int status = 200;
        try {
            if (handler == null && store.file(request.path) != null) {
                sendRaw(exchange, "application/octet-stream", store.file(request.path));
                return;
            }
            Object answer = handler != null ? handler.handle(request) : unrouted.handle(request);
            if (handler == null && answer == null) {
                status = 404;
                throw new Refusal(404, "no such path: " + request.path);
            }
            if (answer instanceof byte[]) {
                sendRaw(exchange, "application/octet-stream", (byte[]) answer);
                return;
            }
            if (answer instanceof Page) {
                sendRaw(exchange, "text/html; charset=utf-8", ((Page) answer).html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonElement result = gson.toJsonTree(answer);
            error.addProperty("err_code", 0);
            error.addProperty("err_msg", "");
            boolean isList = result instanceof JsonArray;
            property.addProperty("is_list", isList);
            envelope.add(isList ? "list" : "obj", result);
        } catch (Refusal refusal) {
            error.addProperty("err_code", refusal.code);
            error.addProperty("err_msg", refusal.getMessage());
            property.addProperty("is_list", false);
        }
        envelope.add("error", error);
        envelope.add("property", property);
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A file, such as a download, or a page: the bytes as they are, no envelope. */
    private static void sendRaw(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
