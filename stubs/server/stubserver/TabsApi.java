// Stand-in for the school's backend, used by stubs/host and tests: the endpoints of the home,
// learning-plan and course-knowledge tabs (home info, news, ads and the ad tracker's exposure path,
// the shop's banners, my courses, following a course).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;

final class TabsApi {

    private static final String B = "haip-biz/";
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

    private TabsApi() {
    }

    static void register(StubServer s, Store st) {
        // The home banner's live courses: those still to come or live now.
        s.route(B + "app/index/info", r -> {
            JsonArray live = new JsonArray();
            for (JsonObject c : st.where("courses", "courseSource", 1)) {
                if (!"e".equals(Store.s(c, "liveStatus"))) live.add(withFocus(st, c, r.userOrNull()));
            }
            JsonObject o = new JsonObject();
            o.add("liveCourses", live);
            return o;
        });

        s.route(B + "cms/list", r -> {
            List<JsonObject> rows = Store.filter(st.table("cms"), r, "cmsCategory", "cmsType");
            Store.sortBy(rows, "createTime", true);
            return Store.page(rows, r);
        });

        // Each read counts a click.
        s.route(B + "cms/info", r -> {
            JsonObject cms = st.first("cms", "cmsId", r.need("cmsId", "缺少 cmsId"));
            if (cms == null) throw new ApiError(4000, "资讯不存在");
            cms.addProperty("clicks", Store.n(cms, "clicks") + 1);
            return cms;
        });

        // The shop answers with code 200.
        s.route("api/front/index/banners", r -> {
            List<JsonObject> rows = new ArrayList<>(st.table("shopBanners"));
            Store.sortBy(rows, "orderIndex", false);
            return Reply.env(200, "success", rows);
        });

        s.route(B + "ad/getAdList", r -> {
            List<JsonObject> rows = new ArrayList<>(st.table("ads"));
            Store.sortBy(rows, "orderIndex", false);
            return rows;
        });

        s.route(B + "ad/addClicks", r -> {
            JsonObject ad = st.first("ads", "adId", r.need("adId", "缺少 adId"));
            if (ad == null) throw new ApiError(4000, "广告不存在");
            ad.addProperty("clicks", Store.n(ad, "clicks") + 1);
            return null;
        });

        // The ad tracker's exposure report: one row per report.
        s.route("custom/dynamic/v1/crm/dynamicSave", r -> {
            JsonObject e = new JsonObject();
            e.addProperty("distinct_id", r.need("distinct_id", "缺少 distinct_id"));
            e.addProperty("schemaName", r.str("schemaName"));
            e.addProperty("createTime", System.currentTimeMillis());
            st.insert("adExposures", e);
            return null;
        });

        s.route(B + "mycourse/list", r -> Store.page(Store.filter(myCourses(st, r), r, "status", "courseSource"), r));

        // Courses studied in the last week of the user's own study (up to the latest study time).
        s.route(B + "app/getWeekLatelyCourses", r -> {
            List<JsonObject> rows = myCourses(st, r);
            long last = 0;
            for (JsonObject c : rows) last = Math.max(last, Store.n(c, "lastStudyTime"));
            long from = last - WEEK_MS;
            rows.removeIf(c -> Store.n(c, "lastStudyTime") == 0 || Store.n(c, "lastStudyTime") < from);
            Store.sortBy(rows, "lastStudyTime", true);
            JsonObject o = new JsonObject();
            o.add("weekLatelyCourses", Store.page(rows, r).get("content"));
            o.addProperty("weekLatelyCourseCount", rows.size());
            return o;
        });

        // Follows the course, or unfollows it when already followed; the count follows along.
        s.route(B + "course/setFocus", r -> {
            String userId = Store.s(r.user(), "userId");
            JsonObject course = st.first("courses", "courseId", r.need("courseId", "缺少 courseId"));
            if (course == null) throw new ApiError(4000, "课程不存在");
            String courseId = Store.s(course, "courseId");
            JsonObject focus = focusOf(st, userId, courseId);
            if (focus == null) {
                focus = new JsonObject();
                focus.addProperty("userId", Long.parseLong(userId));
                focus.addProperty("courseId", Long.parseLong(courseId));
                st.insert("courseFocus", focus);
            } else {
                st.table("courseFocus").remove(focus);
            }
            boolean followed = focusOf(st, userId, courseId) != null;
            course.addProperty("focus", Math.max(0, Store.n(course, "focus") + (followed ? 1 : -1)));
            return Reply.ok(followed ? "关注成功" : "已取消关注", followed ? "1" : "0");
        });
    }

    /**
     * The signed-in user's courses with their status and last study time. A user in no class
     * gets code 2001.
     */
    private static List<JsonObject> myCourses(Store st, Req r) {
        JsonObject user = r.user();
        JsonObject student = BizApi.studentOf(st, user);
        String studentId = student == null ? null : Store.s(student, "studentId");
        if (studentId == null || st.where("classStudents", "studentId", studentId).isEmpty()) {
            throw new ApiError(2001, "您还未加入班级");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject link : st.where("courseStudents", "studentId", studentId)) {
            JsonObject c = st.first("courses", "courseId", Store.s(link, "courseId"));
            if (c == null) continue;
            JsonObject row = withFocus(st, c, user);
            row.add("status", link.get("status"));
            for (JsonObject t : st.where("courseStudyTimes", "studentId", studentId)) {
                if (Store.s(c, "courseId").equals(Store.s(t, "courseId"))) row.add("lastStudyTime", t.get("lastStudyTime"));
            }
            rows.add(row);
        }
        Store.sortBy(rows, "courseId", false);
        return rows;
    }

    /** A copy of the course with isFocus for this user (0 when signed out). */
    private static JsonObject withFocus(Store st, JsonObject course, JsonObject user) {
        JsonObject row = course.deepCopy();
        boolean followed = user != null && focusOf(st, Store.s(user, "userId"), Store.s(course, "courseId")) != null;
        row.addProperty("isFocus", followed ? 1 : 0);
        return row;
    }

    private static JsonObject focusOf(Store st, String userId, String courseId) {
        for (JsonObject f : st.where("courseFocus", "userId", userId)) {
            if (courseId.equals(Store.s(f, "courseId"))) return f;
        }
        return null;
    }
}
