// Stand-in for the school's backend, used by stubs/host and tests: the endpoints of the mine area
// (notices, daily check-in, agent, avatar, shares, class attendance, learning data, school, major,
// default class, certificates, contract signing, uploads).
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;

final class MineApi {

    private static final String B = "haip-biz/";

    private MineApi() {
    }

    static void register(StubServer s, Store st) {
        s.route(B + "notice/getUnReadNumber", r -> {
            int n = 0;
            for (JsonObject o : notices(st, r)) if (Store.n(o, "isRead") == 0) n++;
            return n;
        });
        s.route(B + "notice/mylist", r -> {
            List<JsonObject> rows = notices(st, r);
            Store.sortBy(rows, "createTime", true);
            return Store.page(rows, r);
        });
        s.route(B + "notice/info", r -> notice(st, r));
        s.route(B + "notice/read", r -> {
            JsonObject o = notice(st, r);
            o.addProperty("isRead", 1);
            return o;
        });
        s.route(B + "notice/delete", r -> {
            st.table("notices").remove(notice(st, r));
            return Reply.ok("删除成功", null);
        });

        s.route("haip-auth-server/dept/agentInfo", r -> {
            JsonObject dept = st.first("depts", "channelCode", String.valueOf(r.str("channelCode")));
            if (dept == null) dept = st.first("depts", "channelCode", "");
            if (dept == null) throw new ApiError(4000, "未找到机构信息");
            return dept;
        });

        s.route("haip-auth-server/oapi/modify-user", r -> {
            JsonObject user = r.user();
            String account = r.any("account", "mobile");
            if (account != null && !account.equals(Store.s(user, "mobile"))) throw new ApiError(4000, "账号不匹配");
            user.addProperty("headPic", r.need("headPic", "请上传头像"));
            return Reply.ok("修改成功", null);
        });

        // Keeps the file's name and size; the path answered is what the app stores.
        s.route("upload", r -> {
            if (r.files.isEmpty()) throw new ApiError(4000, "请选择文件");
            Req.Part part = r.files.get(0);
            long id = st.nextId("uploads", "uploadId");
            JsonObject o = new JsonObject();
            o.addProperty("uploadId", id);
            o.addProperty("path", "upload/" + id + "/" + part.filename);
            o.addProperty("size", part.bytes.length);
            o.addProperty("createTime", System.currentTimeMillis());
            st.insert("uploads", o);
            return Store.s(o, "path");
        });

        s.route(B + "sign/info", r -> {
            String userId = Store.s(r.user(), "userId");
            JsonObject o = new JsonObject();
            List<JsonObject> signs = st.where("dailySigns", "userId", userId);
            o.addProperty("isSign", signedToday(signs) ? 1 : 0);
            o.addProperty("signDays", signs.size());
            return o;
        });
        s.route(B + "sign/signin", r -> {
            String userId = Store.s(r.user(), "userId");
            if (signedToday(st.where("dailySigns", "userId", userId))) throw new ApiError(4000, "今天已签到");
            JsonObject o = new JsonObject();
            o.addProperty("userId", Long.parseLong(userId));
            o.addProperty("signDate", LocalDate.now().toString());
            st.insert("dailySigns", o);
            return Reply.ok("签到成功", null);
        });

        s.route(B + "share/my-list", r -> {
            List<JsonObject> rows = st.where("shares", "userId", Store.s(r.user(), "userId"));
            Store.sortBy(rows, "createTime", true);
            return Store.page(rows, r);
        });
        s.route(B + "share/del", r -> {
            JsonObject share = st.first("shares", "shareId", r.need("shareId", "缺少 shareId"));
            if (share == null || !Store.s(share, "userId").equals(Store.s(r.user(), "userId"))) throw new ApiError(4000, "分享不存在");
            st.table("shares").remove(share);
            return Reply.ok("删除成功", null);
        });

        s.route(B + "course-plan/list", r -> {
            JsonObject student = student(st, r);
            Set<String> classes = classIds(st, student);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject plan : st.table("coursePlans")) {
                if (!classes.contains(Store.s(plan, "classId"))) continue;
                JsonObject row = plan.deepCopy();
                JsonObject a = attendance(st, student, Store.s(plan, "coursePlanId"));
                row.addProperty("signStatus", a == null ? 0 : Store.n(a, "signStatus"));
                rows.add(row);
            }
            Store.sortBy(rows, "beginTime", false);
            return Store.page(rows, r);
        });
        s.route(B + "sign/sign-first", r -> attend(st, r, 1, "签到成功"));
        s.route(B + "sign/sign-last", r -> attend(st, r, 2, "签退成功"));
        s.route(B + "leave/ask", r -> attend(st, r, 3, "请假成功"));

        s.route(B + "app/achievement/info", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("totalLearnTime", perDay(st, r).values().stream().mapToLong(Long::longValue).sum());
            return o;
        });
        s.route(B + "app/learn/info", r -> {
            String userId = Store.s(r.user(), "userId");
            JsonObject student = BizApi.studentOf(st, r.user());
            Set<String> videos = new HashSet<>();
            for (JsonObject log : st.where("videoLogs", "userId", userId)) videos.add(Store.s(log, "courseVideoId"));
            JsonObject o = new JsonObject();
            o.addProperty("videoNoteCount", st.where("videoNotes", "userId", userId).size());
            o.addProperty("learnCourseNum", student == null ? 0 : st.where("courseStudents", "studentId", Store.s(student, "studentId")).size());
            o.addProperty("learnVideoNum", videos.size());
            o.addProperty("learnDays", learnDays(perDay(st, r)));
            return o;
        });
        // The days between beginDate and endDate with watch time, each with the day's sum.
        s.route(B + "course-video-log/study-log", r -> {
            Map<LocalDate, Long> days = perDay(st, r);
            LocalDate begin = LocalDate.parse(r.need("beginDate", "缺少 beginDate"));
            LocalDate end = LocalDate.parse(r.need("endDate", "缺少 endDate"));
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            days.forEach((day, sum) -> {
                if (day.isBefore(begin) || day.isAfter(end)) return;
                JsonObject d = new JsonObject();
                d.addProperty("stateDate", day.toString());
                d.addProperty("watchTime", sum);
                list.add(d);
            });
            JsonObject o = new JsonObject();
            o.addProperty("learnDays", learnDays(days));
            o.add("dateList", list);
            return o;
        });

        s.route(B + "school/list", r -> Store.page(ofClasses(st, student(st, r), "schools", "schoolId"), r));
        s.route(B + "major/list", r -> Store.page(ofClasses(st, student(st, r), "majors", "majorId"), r));
        s.route(B + "class-student/setDefault", r -> {
            JsonObject student = student(st, r);
            String studentId = Store.s(student, "studentId");
            String asked = r.str("studentId");
            if (asked != null && !asked.isEmpty() && !asked.equals(studentId)) throw new ApiError(4000, "学员信息不匹配");
            String classId = r.need("classId", "缺少 classId");
            List<JsonObject> links = st.where("classStudents", "studentId", studentId);
            if (links.stream().noneMatch(l -> classId.equals(Store.s(l, "classId")))) throw new ApiError(4000, "您不在该班级");
            for (JsonObject l : links) l.addProperty("isDefault", classId.equals(Store.s(l, "classId")) ? 1 : 0);
            return Reply.ok("切换成功", null);
        });

        // The courses the student finished, with the day each was finished.
        s.route(B + "app/cert/list", r -> {
            JsonObject student = student(st, r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject link : st.where("courseStudents", "studentId", Store.s(student, "studentId"))) {
                if (Store.n(link, "status") != 1) continue;
                JsonObject course = st.first("courses", "courseId", Store.s(link, "courseId"));
                if (course == null) continue;
                JsonObject row = course.deepCopy();
                long last = Store.n(link, "lastTime");
                for (JsonObject c : st.where("certificates", "courseId", Store.s(link, "courseId"))) {
                    if (Store.s(c, "userId").equals(Store.s(student, "userId"))) last = Store.n(c, "lastTime");
                }
                row.addProperty("lastTime", last);
                rows.add(row);
            }
            return Store.page(rows, r);
        });

        // Stores the signature, writes the signed contract beside the old one and answers its path.
        s.route(B + "student/contractSign", r -> {
            JsonObject student = student(st, r);
            String signPic = r.need("signPic", "请先签名");
            String old = Store.s(student, "contractPdf");
            JsonObject file = old == null ? null : st.first("files", "path", old);
            if (file == null) throw new ApiError(4000, "暂无电子合同");
            String path = "files/contract-" + Store.s(student, "studentId") + "-signed.pdf";
            st.table("files").removeIf(f -> path.equals(Store.s(f, "path")));
            JsonObject signed = file.deepCopy();
            signed.addProperty("path", path);
            signed.addProperty("text", Store.s(file, "text") + "% signed: " + signPic + "\n");
            st.insert("files", signed);
            student.addProperty("contractPdf", path);
            student.addProperty("signPic", signPic);
            student.addProperty("isSign", 1);
            return Reply.ok("签署成功", path);
        });
    }

    private static List<JsonObject> notices(Store st, Req r) {
        return st.where("notices", "userId", Store.s(r.user(), "userId"));
    }

    private static JsonObject notice(Store st, Req r) {
        JsonObject o = st.first("notices", "noticeId", r.need("noticeId", "缺少 noticeId"));
        if (o == null || !Store.s(o, "userId").equals(Store.s(r.user(), "userId"))) throw new ApiError(4000, "通知不存在");
        return o;
    }

    private static boolean signedToday(List<JsonObject> signs) {
        String today = LocalDate.now().toString();
        return signs.stream().anyMatch(o -> today.equals(Store.s(o, "signDate")));
    }

    /** The user's student record; code 2001 (not in a class) when there is none. */
    private static JsonObject student(Store st, Req r) {
        JsonObject student = BizApi.studentOf(st, r.user());
        if (student == null) throw new ApiError(2001, "您还没有加入班级");
        return student;
    }

    private static Set<String> classIds(Store st, JsonObject student) {
        Set<String> ids = new HashSet<>();
        for (JsonObject l : st.where("classStudents", "studentId", Store.s(student, "studentId"))) ids.add(Store.s(l, "classId"));
        return ids;
    }

    /** The rows of table (schools or majors) that the student's classes belong to. */
    private static List<JsonObject> ofClasses(Store st, JsonObject student, String table, String idField) {
        Set<String> ids = new HashSet<>();
        for (String classId : classIds(st, student)) {
            JsonObject c = st.first("classes", "classId", classId);
            if (c != null) ids.add(Store.s(c, idField));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.table(table)) if (ids.contains(Store.s(o, idField))) rows.add(o);
        return rows;
    }

    private static JsonObject attendance(Store st, JsonObject student, String coursePlanId) {
        for (JsonObject a : st.where("attendances", "coursePlanId", coursePlanId)) {
            if (Store.s(a, "studentId").equals(Store.s(student, "studentId"))) return a;
        }
        return null;
    }

    /**
     * Moves the student's attendance of one lesson to status 1 (signed in), 2 (signed out) or 3
     * (on leave, with a reason of the leave_reason_type dictionary).
     */
    private static Object attend(Store st, Req r, int status, String ok) {
        JsonObject student = student(st, r);
        String planId = r.need("coursePlanId", "缺少 coursePlanId");
        JsonObject plan = st.first("coursePlans", "coursePlanId", planId);
        if (plan == null || !classIds(st, student).contains(Store.s(plan, "classId"))) throw new ApiError(4000, "课程不存在");
        JsonObject a = attendance(st, student, planId);
        long now = a == null ? 0 : Store.n(a, "signStatus");
        if (now == 3) throw new ApiError(4000, "已请假");
        if (status == 1 && now != 0) throw new ApiError(4000, "已签到");
        if (status == 2 && now != 1) throw new ApiError(4000, now == 2 ? "已签退" : "请先签到");
        if (status == 3 && now != 0) throw new ApiError(4000, "已签到，不能请假");
        if (status == 3) {
            String reason = r.need("reason", "请选择请假原因");
            boolean known = st.where("dicts", "dictType", "leave_reason_type").stream().anyMatch(d -> reason.equals(Store.s(d, "key")));
            if (!known) throw new ApiError(4000, "请假原因无效");
        }
        if (a == null) {
            a = new JsonObject();
            a.add("studentId", student.get("studentId"));
            a.addProperty("coursePlanId", Long.parseLong(planId));
            st.insert("attendances", a);
        }
        a.addProperty("signStatus", status);
        a.addProperty(status == 1 ? "signFirstTime" : status == 2 ? "signLastTime" : "leaveTime", System.currentTimeMillis());
        if (status == 3) a.addProperty("reason", r.str("reason"));
        return Reply.ok(ok, null);
    }

    /** The user's watch time (ms) summed per day, a log counting on the day it was last written (lmt). */
    private static Map<LocalDate, Long> perDay(Store st, Req r) {
        Map<LocalDate, Long> days = new TreeMap<>();
        for (JsonObject log : st.where("videoLogs", "userId", Store.s(r.user(), "userId"))) {
            LocalDate day = java.time.Instant.ofEpochMilli(Store.n(log, "lmt")).atZone(ZoneId.systemDefault()).toLocalDate();
            days.merge(day, Store.n(log, "watchTime"), Long::sum);
        }
        return days;
    }

    /** Days in a row with watch time, ending today (or yesterday when today has none yet). */
    private static int learnDays(Map<LocalDate, Long> days) {
        LocalDate d = LocalDate.now();
        if (!days.containsKey(d)) d = d.minusDays(1);
        int n = 0;
        while (days.getOrDefault(d, 0L) > 0) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }
}
