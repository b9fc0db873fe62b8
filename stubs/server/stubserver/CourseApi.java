// Stand-in for the school's backend, used by stubs/host and tests: the haip-biz endpoints of the
// course area (course details, course videos and saved positions, video operation log,
// homework and answers, image upload, trial lessons, lectures).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;

final class CourseApi {

    private static final String B = "haip-biz/";

    private CourseApi() {
    }

    static void register(StubServer s, Store st) {
        s.route(B + "course/info_v1", r -> courseView(st, r));
        s.route(B + "course/info", r -> courseView(st, r));

        s.route(B + "course-video/list_v1", r -> {
            List<JsonObject> rows = Store.filter(st.table("courseVideos"), r, "courseId", "videoType");
            Store.sortBy(rows, "orderIndex", false);
            return Store.page(rows, r);
        });

        // The user's saved position of each video named in "courseVideoIds" ("3,7,").
        s.route(B + "course-video-log/list", r -> {
            String userId = Store.s(r.user(), "userId");
            JsonArray out = new JsonArray();
            for (String id : String.valueOf(r.str("courseVideoIds")).split(",")) {
                JsonObject log = videoLog(st, userId, id.trim());
                if (log == null) continue;
                JsonObject o = new JsonObject();
                o.add("courseVideoId", log.get("courseVideoId"));
                o.add("currentTime", log.get("currentTime"));
                out.add(o);
            }
            return out;
        });

        // Keeps the latest position of the video and adds up the time watched.
        s.route(B + "course-video-log/insert", r -> {
            String userId = Store.s(r.user(), "userId");
            String videoId = r.need("courseVideoId", "缺少 courseVideoId");
            if (st.first("courseVideos", "courseVideoId", videoId) == null) throw new ApiError(4004, "视频不存在");
            JsonObject log = videoLog(st, userId, videoId);
            if (log == null) {
                log = new JsonObject();
                log.addProperty("userId", Long.parseLong(userId));
                log.addProperty("courseVideoId", Long.parseLong(videoId));
                log.addProperty("watchTime", 0);
                st.insert("videoLogs", log);
            }
            log.addProperty("currentTime", r.num("currentTime", 0));
            log.addProperty("totalTime", r.num("totalTime", 0));
            log.addProperty("watchTime", Store.n(log, "watchTime") + r.num("watchTime", 0));
            log.addProperty("source", r.str("source"));
            log.addProperty("lmt", System.currentTimeMillis());
            return Reply.ok("保存成功", null);
        });

        s.route(B + "courseVideoOperateLog/insert", r -> {
            JsonObject log = r.json.deepCopy();
            log.add("userId", r.user().get("userId"));
            log.addProperty("createTime", System.currentTimeMillis());
            st.insert("videoOperateLogs", log);
            return Reply.ok("保存成功", null);
        });

        // The course's homework with the user's answer state (0 = none yet) and answer id.
        s.route(B + "homework/mylist", r -> {
            String userId = Store.s(r.user(), "userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : Store.filter(st.table("homework"), r, "courseId")) {
                JsonObject row = h.deepCopy();
                JsonObject answer = answerOf(st, userId, Store.s(h, "homeworkId"));
                row.addProperty("answerState", answer == null ? 0 : 1);
                row.addProperty("answerId", answer == null ? 0 : Store.n(answer, "answerId"));
                rows.add(row);
            }
            return Store.page(rows, r);
        });

        s.route(B + "homeworkanswer/info", r -> ownAnswer(st, r, r.need("homeworkAnswerId", "缺少 homeworkAnswerId")));

        s.route(B + "homeworkanswer/insert", r -> {
            String userId = Store.s(r.user(), "userId");
            String homeworkId = r.need("homeworkId", "缺少 homeworkId");
            if (st.first("homework", "homeworkId", homeworkId) == null) throw new ApiError(4004, "作业不存在");
            if (answerOf(st, userId, homeworkId) != null) throw new ApiError(4000, "该作业已提交，请修改");
            JsonObject a = new JsonObject();
            a.addProperty("answerId", st.nextId("homeworkAnswers", "answerId"));
            a.addProperty("homeworkId", Long.parseLong(homeworkId));
            a.addProperty("userId", Long.parseLong(userId));
            fillAnswer(a, r);
            st.insert("homeworkAnswers", a);
            return Reply.ok("提交成功", null);
        });

        s.route(B + "homeworkanswer/update", r -> {
            JsonObject a = ownAnswer(st, r, r.need("answerId", "缺少 answerId"));
            fillAnswer(a, r);
            return Reply.ok("修改成功", null);
        });

        // Keeps a record of each uploaded file and answers their keys, in order.
        s.route("upload-many", r -> {
            JsonArray keys = new JsonArray();
            for (Req.Part p : r.files) {
                long id = st.nextId("uploads", "uploadId");
                String key = "upload/" + id + "-" + p.filename;
                JsonObject u = new JsonObject();
                u.addProperty("uploadId", id);
                u.addProperty("key", key);
                u.addProperty("size", p.bytes.length);
                st.insert("uploads", u);
                keys.add(key);
            }
            if (keys.isEmpty()) throw new ApiError(4000, "请选择文件");
            return keys;
        });

        s.route(B + "videoOnlineTrial/list", r -> Store.page(Store.filter(st.table("trials"), r, "lineType"), r));
        s.route(B + "videoOnlineTrial/info", r -> found(st.first("trials", "trialId", r.need("trialId", "缺少 trialId")), "试听课不存在"));
        s.route(B + "video-online/videolist", r -> {
            List<JsonObject> rows = Store.filter(st.table("trialVideos"), r, "trialId");
            Store.sortBy(rows, "orderIndex", false);
            return Store.page(rows, r);
        });

        s.route(B + "videoLecture/list", r -> {
            List<JsonObject> rows = new ArrayList<>(st.table("lectures"));
            Store.sortBy(rows, "createTime", true);
            return Store.page(rows, r);
        });
        s.route(B + "videoLecture/info", r -> found(st.first("lectures", "lectureId", r.need("lectureId", "缺少 lectureId")), "讲座不存在"));
    }

    private static JsonObject found(JsonObject row, String message) {
        if (row == null) throw new ApiError(4004, message);
        return row;
    }

    private static JsonObject course(Store st, Req r) {
        return found(st.first("courses", "courseId", r.need("courseId", "缺少 courseId")), "课程不存在");
    }

    /** The course with isFocus for the signed-in user (0 when signed out). */
    private static JsonObject courseView(Store st, Req r) {
        JsonObject o = course(st, r).deepCopy();
        JsonObject user = r.userOrNull();
        int focus = 0;
        if (user != null) {
            for (JsonObject f : st.where("courseFocus", "courseId", Store.s(o, "courseId"))) {
                if (Store.s(user, "userId").equals(Store.s(f, "userId"))) focus = 1;
            }
        }
        o.addProperty("isFocus", focus);
        return o;
    }

    private static JsonObject videoLog(Store st, String userId, String videoId) {
        for (JsonObject l : st.where("videoLogs", "courseVideoId", videoId)) {
            if (userId.equals(Store.s(l, "userId"))) return l;
        }
        return null;
    }

    private static JsonObject answerOf(Store st, String userId, String homeworkId) {
        for (JsonObject a : st.where("homeworkAnswers", "homeworkId", homeworkId)) {
            if (userId.equals(Store.s(a, "userId"))) return a;
        }
        return null;
    }

    /** The user's own answer with this id. */
    private static JsonObject ownAnswer(Store st, Req r, String answerId) {
        JsonObject a = st.first("homeworkAnswers", "answerId", answerId);
        if (a == null || !Store.s(r.user(), "userId").equals(Store.s(a, "userId"))) throw new ApiError(4004, "作答不存在");
        return a;
    }

    private static void fillAnswer(JsonObject a, Req r) {
        a.add("answerDetail", r.json.has("answerDetail") ? r.json.get("answerDetail") : new JsonObject());
        a.addProperty("answerUrl", r.str("answerUrl") == null ? "" : r.str("answerUrl"));
        a.addProperty("lmt", System.currentTimeMillis());
    }
}
