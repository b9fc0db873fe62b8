// Stand-in for the school's backend, used by stubs/host and tests: one parsed request.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters come from the query string, an urlencoded form, multipart fields or the top level of a
 * JSON body, whichever the app sent; later sources win. Nested JSON values stay in {@link #json}.
 */
public class Req {

    /** One uploaded file of a multipart body. */
    public static class Part {
        public final String name, filename;
        public final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    /** The path with repeated slashes collapsed and no leading slash, e.g. "haip-biz/notice/read". */
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public JsonObject json = new JsonObject();
    public final List<Part> files = new ArrayList<>();
    /** "http://host:port/" as the client addressed this server. */
    public final String origin;
    private final String authorization;
    private final Store store;

    Req(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
        authorization = ex.getRequestHeaders().getFirst("Authorization");
        String host = ex.getRequestHeaders().getFirst("Host");
        origin = "http://" + (host == null ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("multipart/form-data")) {
            parseMultipart(body, type);
        } else if (type.contains("x-www-form-urlencoded")) {
            parseForm(text);
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            parseJson(text);
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%' that starts no escape is kept as it is
        }
    }

    private void parseJson(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) return;
            json = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> m : json.entrySet()) {
                if (m.getValue().isJsonPrimitive()) params.put(m.getKey(), m.getValue().getAsString());
            }
        } catch (RuntimeException ignored) {
            // not JSON: no parameters from the body
        }
    }

    /** Just enough multipart: text parts become params, file parts are kept in {@link #files}. */
    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                files.add(new Part(name, new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes));
            } else if (name != null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    public String str(String key) {
        String v = params.get(key);
        return v == null ? null : v.trim();
    }

    /** The first non-blank of several parameter names, or null. */
    public String any(String... keys) {
        for (String k : keys) {
            String v = str(k);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    /** A required parameter; a blank one gives error 4000 with the given message. */
    public String need(String key, String message) {
        String v = str(key);
        if (v == null || v.isEmpty()) throw new StubServer.ApiError(4000, message);
        return v;
    }

    public int num(String key, int def) {
        String v = str(key);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The bearer token from "Authorization: bearer xyz" (the app may send "bearerxyz"), or null. */
    public String token() {
        if (authorization == null) return null;
        String a = authorization.trim();
        if (!a.regionMatches(true, 0, "bearer", 0, 6)) return null;
        String t = a.substring(6).trim();
        return t.isEmpty() ? null : t;
    }

    /** The signed-in user, or null. */
    public JsonObject userOrNull() {
        String t = token();
        String id = t == null ? null : store.tokens.get(t);
        return id == null ? null : store.first("users", "userId", id);
    }

    /** The signed-in user; throws {@link StubServer.Unauthorized} (HTTP 401) when there is none. */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) throw new StubServer.Unauthorized();
        return u;
    }
}
