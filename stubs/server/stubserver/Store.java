// Stand-in for the school's backend, used by stubs/host and tests: the in-memory data, seeded from
// stubs/server/data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Tables are the seed's top-level arrays of objects, kept as Gson objects. Access is serialised by
 * the server (it locks the store around every handler).
 */
public class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** access token -> userId, refresh token -> userId. */
    final Map<String, String> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    /** phone -> {code, sent at ms}; a code is consumed when used. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    /** phone -> last code sent, never cleared (read by tests). */
    final Map<String, String> lastSms = new HashMap<>();
    /** Phones whose code passed sms/verify-code (may register) or boss/forgetPwd (may set a password). */
    final Set<String> verifiedPhones = new HashSet<>(), resetPhones = new HashSet<>();

    /** Seed file: system property hnstudy.server.data, else stubs/server/data.json under the working dir. */
    static Store load() {
        Path p = Path.of(System.getProperty("hnstudy.server.data", "stubs/server/data.json"));
        try {
            JsonObject root = JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
            Store s = new Store();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (!e.getValue().isJsonArray()) continue;
                List<JsonObject> rows = s.table(e.getKey());
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    JsonObject row = r.getAsJsonObject();
                    // a row may give "daysAgo" instead of its last-modified time (lmt): counted back from the load
                    if (row.has("daysAgo")) row.addProperty("lmt", System.currentTimeMillis() - n(row, "daysAgo") * 86_400_000L);
                    rows.add(row);
                }
            }
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + p.toAbsolutePath(), e);
        }
    }

    /** Forgets every write, token and code: back to the seed. */
    public synchronized void reset() {
        Store seed = load();
        tables.clear();
        tables.putAll(seed.tables);
        tokens.clear();
        refreshTokens.clear();
        smsCodes.clear();
        lastSms.clear();
        verifiedPhones.clear();
        resetPhones.clear();
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A field as text (numbers too), or null when absent or JSON null. */
    public static String s(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long n(JsonObject o, String field) {
        try {
            String v = s(o, field);
            return v == null || v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Rows whose field, as text, equals value. Ids compare equal whether stored as 7 or "7". */
    public List<JsonObject> where(String table, String field, Object value) {
        String v = String.valueOf(value);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (v.equals(s(r, field))) out.add(r);
        return out;
    }

    public JsonObject first(String table, String field, Object value) {
        List<JsonObject> l = where(table, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public long nextId(String table, String idField) {
        long max = 0;
        for (JsonObject r : table(table)) max = Math.max(max, n(r, idField));
        return max + 1;
    }

    public JsonObject insert(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    /**
     * Keeps the rows matching every given field the request names; a value may list several
     * alternatives separated by commas ("3,4,6").
     */
    public static List<JsonObject> filter(List<JsonObject> rows, Req req, String... fields) {
        List<JsonObject> out = new ArrayList<>(rows);
        for (String f : fields) {
            String want = req.str(f);
            if (want == null || want.isEmpty()) continue;
            Set<String> ok = new HashSet<>(Arrays.asList(want.split("\\s*,\\s*")));
            Predicate<JsonObject> miss = r -> !ok.contains(s(r, f));
            out.removeIf(miss);
        }
        return out;
    }

    public static void sortBy(List<JsonObject> rows, String field, boolean descending) {
        Comparator<JsonObject> c = Comparator.comparingLong(r -> n(r, field));
        rows.sort(descending ? c.reversed() : c);
    }

    /**
     * {content, totalCount, totalPages} for the page the request asks for: pageNum (or page, pageNo)
     * from 1, pageSize (or size); a missing or 0 size means everything.
     */
    public static JsonObject page(List<? extends JsonElement> rows, Req req) {
        int size = Math.max(0, num(req, 0, "pageSize", "size"));
        int pageNum = Math.max(1, num(req, 1, "pageNum", "page", "pageNo"));
        int total = rows.size();
        int from = size == 0 ? 0 : Math.min(total, (pageNum - 1) * size);
        int to = size == 0 ? total : Math.min(total, from + size);
        JsonArray content = new JsonArray();
        for (JsonElement r : rows.subList(from, to)) content.add(r.deepCopy());
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalCount", total);
        o.addProperty("totalPages", size == 0 ? (total == 0 ? 0 : 1) : (total + size - 1) / size);
        return o;
    }

    private static int num(Req req, int def, String... keys) {
        for (String k : keys) if (req.str(k) != null && !req.str(k).isEmpty()) return req.num(k, def);
        return def;
    }
}
