// Stand-in for the school's backend, used by stubs/host and tests: the student application
// (haip-biz student record, areas, its lists of education, work, languages, honours and training
// certificates, the completeness check).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;

final class ApplyApi {

    private static final String B = "haip-biz/";

    /** What student/checkInfo wants filled: field, and the name the app lists when it is not. */
    private static final String[][] REQUIRED = {
            {"studentName", "姓名"}, {"idCard", "身份证号"}, {"email", "邮箱"},
            {"urgentContact", "紧急联系人"}, {"urgentContactMobile", "紧急联系人电话"},
            {"workingLife", "工作年限"}, {"idCardFront", "身份证正面"}, {"idCardOther", "身份证反面"},
            {"studentPic", "学员照片"}, {"declarant", "申明人签字"}, {"declarantEn", "申明人拼音签字"},
            {"statementDate", "声明日期"}};

    private ApplyApi() {
    }

    static void register(StubServer s, Store st) {
        // The student record with the labels of its area ids.
        s.route(B + "student/info", r -> {
            JsonObject student = BizApi.studentOf(st, r.user());
            if (student == null) return null;
            JsonObject o = student.deepCopy();
            o.addProperty("bornCityText", areaNames(st, Store.s(student, "bornCity")));
            o.addProperty("liveCityText", areaNames(st, Store.s(student, "liveCity")));
            return o;
        });

        s.route(B + "student/update", r -> {
            JsonObject student = mine(st, r);
            String id = r.str("studentId");
            if (id != null && !id.isEmpty() && !id.equals(Store.s(student, "studentId"))) {
                throw new ApiError(4000, "无权修改该学员信息");
            }
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                String k = e.getKey();
                if (k.equals("studentId") || k.equals("userId")) continue;
                if (k.equals("statementDate")) {
                    student.addProperty(k, millis(e.getValue()));
                } else {
                    student.add(k, e.getValue());
                }
            }
            return Reply.ok("保存成功", null);
        });

        s.route(B + "area/list", r -> {
            String parent = r.str("parentAreaId");
            return Store.page(st.where("areas", "parentAreaId", parent == null || parent.isEmpty() ? "0" : parent), r);
        });

        list(s, st, "student-education", "studentEducations", "studentEducationId", "del");
        list(s, st, "student-work", "studentWorks", "studentWorkId", "del");
        list(s, st, "student-lan", "studentLans", "studentLanId", "del");
        list(s, st, "student-honor", "studentHonors", "studentHonorId", "del");
        list(s, st, "studentTrainingCert", "studentTrainingCerts", "studentTrainingCertId", "delete");

        // Code 1000 when the application is complete, else 2000 with [{field, content}] of what is not.
        s.route(B + "student/checkInfo", r -> {
            JsonObject student = mine(st, r);
            JsonArray missing = new JsonArray();
            for (String[] f : REQUIRED) {
                String v = Store.s(student, f[0]);
                if (v == null || v.isEmpty() || v.equals("0")) missing.add(missingRow(f[1]));
            }
            if (st.where("studentEducations", "studentId", Store.s(student, "studentId")).isEmpty()) {
                missing.add(missingRow("教育背景"));
            }
            if (missing.size() > 0) return Reply.env(2000, "申请资料不完整", missing);
            student.addProperty("submitTime", System.currentTimeMillis());
            return Reply.ok("申请资料已提交，请等待审核", null);
        });
    }

    /** list, insert, update and delete of one table of rows belonging to the user's student. */
    private static void list(StubServer s, Store st, String base, String table, String idField, String del) {
        s.route(B + base + "/list", r -> Store.page(Store.filter(
                st.where(table, "studentId", Store.s(mine(st, r), "studentId")), r, "studentId"), r));
        s.route(B + base + "/insert", r -> {
            JsonObject row = r.json.deepCopy();
            row.addProperty(idField, st.nextId(table, idField));
            row.add("studentId", mine(st, r).get("studentId"));
            st.insert(table, row);
            return Reply.ok("保存成功", null);
        });
        s.route(B + base + "/update", r -> {
            JsonObject row = own(st, r, table, idField);
            for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                if (!e.getKey().equals(idField) && !e.getKey().equals("studentId")) row.add(e.getKey(), e.getValue());
            }
            return Reply.ok("保存成功", null);
        });
        s.route(B + base + "/" + del, r -> {
            st.table(table).remove(own(st, r, table, idField));
            return Reply.ok("删除成功", null);
        });
    }

    /** The signed-in user's student record; basic info must have been saved first. */
    private static JsonObject mine(Store st, Req r) {
        JsonObject student = BizApi.studentOf(st, r.user());
        if (student == null) throw new ApiError(4000, "请先填写基本信息");
        return student;
    }

    private static JsonObject own(Store st, Req r, String table, String idField) {
        String id = r.need(idField, "缺少 " + idField);
        for (JsonObject row : st.where(table, "studentId", Store.s(mine(st, r), "studentId"))) {
            if (id.equals(Store.s(row, idField))) return row;
        }
        throw new ApiError(4000, "记录不存在");
    }

    private static JsonObject missingRow(String field) {
        JsonObject o = new JsonObject();
        o.addProperty("field", field);
        o.addProperty("content", "未填写");
        return o;
    }

    /** The names of a text array of area ids such as ["46","4601"], joined: "海南省海口市". */
    private static String areaNames(Store st, String ids) {
        if (ids == null || !ids.trim().startsWith("[")) return "";
        StringBuilder sb = new StringBuilder();
        for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
            JsonObject area = st.first("areas", "areaId", id.getAsString());
            if (area != null) sb.append(Store.s(area, "areaName"));
        }
        return sb.toString();
    }

    /** statementDate comes as ms, "yyyy-MM-dd" (agreement dialog) or "yyyy年MM月dd日" (declaration). */
    private static long millis(JsonElement v) {
        String text = v.isJsonNull() ? "" : v.getAsString().trim();
        if (text.matches("\\d+")) return Long.parseLong(text);
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyy年MM月dd日"}) {
            Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(text, new ParsePosition(0));
            if (d != null) return d.getTime();
        }
        throw new ApiError(4000, "声明日期格式不正确");
    }
}
