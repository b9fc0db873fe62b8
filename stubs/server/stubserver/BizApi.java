// Stand-in for the school's backend, used by stubs/host and tests: the haip-biz endpoints (app start,
// version check, student and class binding, dictionaries) and the exception-report host.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;

final class BizApi {

    private static final String B = "haip-biz/";

    private BizApi() {
    }

    static void register(StubServer s, Store st) {
        s.route(B + "app/versionverify", r -> versionVerify(st, r));

        s.route(B + "userLoginLog/insert", r -> {
            JsonObject log = new JsonObject();
            log.addProperty("logId", st.nextId("loginLogs", "logId"));
            log.add("userId", r.user().get("userId"));
            log.addProperty("terminalType", r.str("terminalType"));
            log.add("remark", r.json.has("remark") ? r.json.get("remark") : new JsonArray());
            log.addProperty("createTime", System.currentTimeMillis());
            st.insert("loginLogs", log);
            return null;
        });

        s.route("platform/exceptionInfo/save", r -> {
            JsonObject e = r.json.deepCopy();
            e.addProperty("exceptionId", st.nextId("exceptions", "exceptionId"));
            e.addProperty("createTime", System.currentTimeMillis());
            st.insert("exceptions", e);
            return Reply.ok("保存成功", null);
        });

        s.route(B + "festivalInfo/now", r -> currentFestival(st));

        s.route(B + "festivalInfo/ad", r -> {
            String festivalId = r.str("festivalId");
            if (festivalId == null) {
                JsonObject f = currentFestival(st);
                if (f == null) return new JsonArray();
                festivalId = Store.s(f, "festivalId");
            }
            List<JsonObject> ads = st.where("festivalAds", "festivalId", festivalId);
            Store.sortBy(ads, "orderIndex", false);
            return ads;
        });

        // data is the scalar "1" when the user has a student record, else "0".
        s.route(B + "user-student/is-bind", r -> studentOf(st, r.user()) == null ? "0" : "1");

        s.route(B + "classes/list", r -> {
            JsonObject student = studentOf(st, r.user());
            List<JsonObject> rows = new ArrayList<>();
            if (student != null) {
                for (JsonObject link : st.where("classStudents", "studentId", Store.s(student, "studentId"))) {
                    JsonObject c = st.first("classes", "classId", Store.s(link, "classId"));
                    if (c == null) continue;
                    JsonObject row = c.deepCopy();
                    row.addProperty("isDefault", Store.n(link, "isDefault"));
                    rows.add(row);
                }
            }
            Store.sortBy(rows, "isDefault", true); // the default class first: the app keeps content[0]
            return Store.page(Store.filter(rows, r, "classId", "schoolId", "majorId"), r);
        });

        s.route(B + "dict/list", r -> {
            List<JsonObject> rows = Store.filter(st.table("dicts"), r, "dictType", "dicParentKey", "key");
            Store.sortBy(rows, "orderIndex", false);
            return Store.page(rows, r);
        });

        // Binds the user to the student record with this ID card. Code 2000 asks the app to confirm
        // and create the record (student/insert) when there is none.
        s.route(B + "user-student/bind", r -> {
            JsonObject user = r.user();
            if (studentOf(st, user) != null) return Reply.ok("绑定成功", null);
            String idCard = r.need("idCard", "请输入身份证号");
            JsonObject student = st.first("students", "idCard", idCard);
            if (student == null) return Reply.env(2000, "未查询到学员信息，请确认信息后提交", null);
            if (Store.s(student, "userId") != null) throw new ApiError(4000, "该学员已被其他账号绑定");
            String name = r.str("studentName");
            if (name != null && !name.isEmpty() && !name.equals(Store.s(student, "studentName"))) {
                throw new ApiError(4000, "姓名与身份证号不匹配");
            }
            student.add("userId", user.get("userId"));
            return Reply.ok("绑定成功", null);
        });

        s.route(B + "student/insert", r -> {
            JsonObject user = r.user();
            if (studentOf(st, user) != null) throw new ApiError(4000, "学员信息已存在");
            String idCard = r.str("idCard");
            if (idCard != null && !idCard.isEmpty() && st.first("students", "idCard", idCard) != null) {
                throw new ApiError(4000, "该身份证号已被使用");
            }
            JsonObject student = new JsonObject();
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) student.add(e.getKey(), e.getValue());
            r.params.forEach((k, v) -> { if (!student.has(k)) student.addProperty(k, v); });
            student.addProperty("studentId", st.nextId("students", "studentId"));
            student.add("userId", user.get("userId"));
            String mobile = Store.s(student, "mobile");
            if (mobile == null || mobile.isEmpty()) student.add("mobile", user.get("mobile"));
            student.addProperty("isSign", 0);
            student.addProperty("contractPdf", "");
            student.addProperty("createTime", System.currentTimeMillis());
            st.insert("students", student);
            return Reply.ok("保存成功", null);
        });
    }

    /** The student record bound to this user, or null. */
    static JsonObject studentOf(Store st, JsonObject user) {
        return st.first("students", "userId", Store.s(user, "userId"));
    }

    private static JsonObject currentFestival(Store st) {
        long now = System.currentTimeMillis();
        for (JsonObject f : st.table("festivals")) {
            if (Store.n(f, "beginTime") <= now && now <= Store.n(f, "endTime")) return f;
        }
        return null;
    }

    /**
     * The newest release for the request's appOs and resType, with its update switch (updateFlag);
     * the app compares the versions itself. A relative downAddress is served by this server.
     */
    private static Object versionVerify(Store st, Req r) {
        r.need("version", "缺少 version");
        List<JsonObject> rows = Store.filter(st.table("appVersions"), r, "appOs", "resType");
        JsonObject best = null;
        for (JsonObject v : rows) {
            if (best == null || compare(Store.s(v, "version"), Store.s(best, "version")) > 0) best = v;
        }
        JsonObject o = new JsonObject();
        if (best == null) {
            o.addProperty("updateFlag", "0");
            return Reply.ok("暂无版本信息", o);
        }
        String address = String.valueOf(Store.s(best, "downAddress"));
        o.addProperty("updateFlag", Store.s(best, "updateFlag"));
        o.addProperty("newVersion", Store.s(best, "version"));
        o.addProperty("downAddress", address.matches("(?i)https?://.*") ? address : r.origin + address.replaceFirst("^/", ""));
        for (String f : new String[]{"title", "contents", "label1", "label2", "forceType"}) {
            o.addProperty(f, Store.s(best, f));
        }
        return o;
    }

    /** Compares dotted versions part by part: 2.1.10 is newer than 2.1.6. */
    static int compare(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        try {
            return i < p.length ? Integer.parseInt(p[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
