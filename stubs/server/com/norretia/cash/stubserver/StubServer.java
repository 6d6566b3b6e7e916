/*
 * Stub server: a small stand-in for the lender's back end, run on this machine. It answers every
 * ApiService call under the paths ApiService declares, from state kept in memory (accounts,
 * sessions, certificates, orders, bank cards, payments, notices), and takes operator commands
 * under /operator/... for what a person at the lender decides. Only the JDK HTTP server and Gson.
 *
 * Start alone (port defaults to 8080):
 *   java -cp <classes>:gson-2.8.9.jar com.norretia.cash.stubserver.StubServer 8080
 * In-process: StubServer.start(0) listens on a free port of 127.0.0.1, see port() and stop().
 */
package com.norretia.cash.stubserver;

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
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One route: reads the request, answers through it. */
    interface Route {
        void handle(Req r) throws Exception;
    }

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Map<String, Boolean> mPublic = new HashMap<>();
    final Store mStore;

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mStore = new Store();
        AppCalls.register(this);
        OperatorCalls.register(this);
        // One dispatcher thread: the state needs no locking.
        mServer.createContext("/", this::dispatch);
        mServer.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("stub server listening on " + server.baseUrl());
    }

    /** A route that needs a live session (authKey + sessionId headers). */
    void route(String path, Route route) {
        mRoutes.put(trim(path), route);
    }

    /** A route that anyone may call. */
    void open(String path, Route route) {
        route(path, route);
        mPublic.put(trim(path), true);
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private void dispatch(HttpExchange ex) {
        try {
            String path = trim(ex.getRequestURI().getPath());
            Route route = mRoutes.get(path);
            if (route == null && path.startsWith("/download/")) {
                route = mRoutes.get("/download");
            }
            Req r = new Req(ex);
            if (route == null) {
                r.send(404, "application/json", "{\"code\":404,\"error\":\"no such path\"}");
                return;
            }
            if (!mPublic.containsKey(path) && !path.startsWith("/operator/") && !path.startsWith("/download/")) {
                r.user = mStore.sessionUser(ex.getRequestHeaders().getFirst("authKey"),
                        ex.getRequestHeaders().getFirst("sessionId"));
                if (r.user == null) {
                    r.send(401, "application/json", "{\"code\":401,\"error\":\"登录已失效，请重新登录\"}");
                    return;
                }
            }
            route.handle(r);
        } catch (IOException e) {
            // the client went away, or the server is stopping
        } catch (Exception e) {
            e.printStackTrace();
            try {
                new Req(ex, true).send(500, "text/plain", String.valueOf(e));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** One request: query, JSON body or multipart parts, and the answer helpers. */
    static final class Req {
        final HttpExchange ex;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject json = new JsonObject();
        Store.User user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || body.length == 0) {
                return;
            }
            if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1));
                }
            } else if (type.contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                }
            } else if (type.contains("x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** For error answers only: no parsing. */
        Req(HttpExchange ex, boolean bare) {
            this.ex = ex;
        }

        /** A parameter from the query, a multipart text part or the JSON body; null when absent. */
        String p(String key) {
            if (params.containsKey(key)) {
                return params.get(key);
            }
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String p(String key, String def) {
            String v = p(key);
            return v == null || v.isEmpty() ? def : v;
        }

        void ok(Object data) throws IOException {
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("msg", "success");
            if (data != null) {
                o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            }
            json(o);
        }

        /** A refusal in the body: code != 200 with a Chinese error text. */
        void fail(int code, String error) throws IOException {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("error", error);
            o.addProperty("msg", error);
            json(o);
        }

        void json(JsonElement o) throws IOException {
            send(200, "application/json; charset=utf-8", GSON.toJson(o));
        }

        void text(String s) throws IOException {
            send(200, "text/plain; charset=utf-8", s);
        }

        void send(int status, String type, String s) throws IOException {
            send(status, type, s.getBytes(StandardCharsets.UTF_8));
        }

        /** type null sends no Content-Type header. */
        void send(int status, String type, byte[] data) throws IOException {
            if (type != null) {
                ex.getResponseHeaders().set("Content-Type", type);
            }
            ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            if (data.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(data);
                }
            }
        }

        private void parseQuery(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length + 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) {
                        files.put(name, content);
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] what, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
                for (int j = 0; j < what.length; j++) {
                    if (data[i + j] != what[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
