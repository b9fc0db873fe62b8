// Stand-in for the school's backend (haip-auth-server, haip-biz, upload, exception hosts), used by
// stubs/host and tests. It answers by path and ignores the host the app named.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP server on 127.0.0.1. Handlers are registered by path ending (e.g. "haip-auth-server/oauth/token");
 * a request goes to the longest registered path its own path ends with, whatever the host.
 */
public class StubServer {

    /** Computes the answer for one request. Plain return values become the envelope's data. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A business error: HTTP 200 with {"code":code,"message":message}. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A user is needed but the bearer token is missing or unknown: HTTP 401. */
    public static class Unauthorized extends RuntimeException {
    }

    /** A finished answer, written as it is. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json;charset=UTF-8",
                    GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        /** The usual envelope {code, message, data}. */
        public static Reply env(int code, String message, Object data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("message", message);
            o.add("data", GSON.toJsonTree(data));
            return json(200, o);
        }

        public static Reply ok(String message, Object data) {
            return env(1000, message, data);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public StubServer(int port) {
        store = Store.load();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::exchange);
        server.setExecutor(executor);
        AuthApi.register(this, store);
        BizApi.register(this, store);
        ApplyApi.register(this, store);
        MineApi.register(this, store);
        TabsApi.register(this, store);
        AccountApi.register(this, store);
        CourseApi.register(this, store);
    }

    /** The data the server answers from; tests may change it. */
    public Store store() {
        return store;
    }

    /** Adds or replaces the handler for a path ending such as "haip-biz/classes/list". */
    public void route(String pathEnding, Handler handler) {
        routes.put(pathEnding, handler);
    }

    /** The handler for a path ending, for a test to put back after replacing it. */
    public Handler handler(String pathEnding) {
        return routes.get(pathEnding);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The last SMS code sent to this phone, or null if none was sent. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSms.get(phone);
        }
    }

    private Handler find(String path) {
        String best = null;
        for (String key : routes.keySet()) {
            if ((path.equals(key) || path.endsWith("/" + key)) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getRawPath();
        try {
            Req req = new Req(ex, store);
            path = req.path;
            Handler h = find(req.path);
            if (h == null) {
                reply = serveFile(req);
            } else {
                Object out;
                synchronized (store) {
                    out = h.handle(req);
                }
                reply = out instanceof Reply ? (Reply) out : Reply.ok("操作成功", out);
            }
        } catch (Unauthorized e) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "unauthorized");
            o.addProperty("error_description", "Full authentication is required to access this resource");
            reply = Reply.json(401, o);
        } catch (ApiError e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", e.code);
            o.addProperty("message", e.getMessage());
            reply = Reply.json(200, o);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("code", 5000);
            o.addProperty("message", "服务器内部错误: " + e);
            reply = Reply.json(500, o);
        }
        System.out.println("[req] " + ex.getRequestMethod() + " /" + path + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    /** Files named in the seed's "files" table; anything else is a 404 envelope. */
    private Reply serveFile(Req req) {
        synchronized (store) {
            for (JsonObject f : store.table("files")) {
                String p = Store.s(f, "path");
                if (p != null && (req.path.equals(p) || req.path.endsWith("/" + p))) {
                    String type = Store.s(f, "contentType");
                    String text = Store.s(f, "text");
                    return new Reply(200, type == null ? "application/octet-stream" : type,
                            (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 4004);
        o.addProperty("message", "接口不存在: /" + req.path);
        return Reply.json(404, o);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = new StubServer(port);
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stub server listening on " + s.baseUrl());
    }
}
