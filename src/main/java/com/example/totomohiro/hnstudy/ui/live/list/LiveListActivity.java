/*
 * Reuses the my-course list screen and swaps four things: the live-course title, courseSource "1",
 * a live-row adapter, and a click rule keyed on liveStatus. Everything else, including the bundle
 * built by courseBundle, comes from MyCourseListActivity.
 */
package com.example.totomohiro.hnstudy.ui.live.list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.totomohiro.hnstudy.R;
import com.example.totomohiro.hnstudy.adapter.course.CourseKnowledgeLiveCourseAdapter;
import com.example.totomohiro.hnstudy.ui.course.details.CourseDetailsActivity;
import com.example.totomohiro.hnstudy.ui.course.list.MyCourseListActivity;
import com.example.totomohiro.hnstudy.ui.live.details.LiveDetailsActivity;
import com.yz.net.bean.course.Course;

import java.util.List;

/**
 * All my live courses (courseSource "1"), paged as the my-course list.
 */
public class LiveListActivity extends MyCourseListActivity {

    @Override
    protected String setTitle() {
        return getString(R.string.live_course);
    }

    @Override
    protected String getCourseSource() {
        // Per the list presenter's own doc, "1" selects live courses and "0" selects my courses.
        return "1";
    }

    @Override
    protected BaseQuickAdapter<Course, ?> createAdapter(List<Course> list) {
        CourseKnowledgeLiveCourseAdapter adapter = new CourseKnowledgeLiveCourseAdapter();
        // setNewInstance gives the adapter the list passed in by the parent as its data.
        adapter.setNewInstance(list);
        return adapter;
    }

    /**
     * As a live row of the course-knowledge tab: "w" opens the live page, else course details.
     */
    @Override
    protected void openCourse(Course course) {
        if ("w".equals(course.getLiveStatus())) {
            startActivity(courseBundle(course), LiveDetailsActivity.class);
        } else {
            startActivity(courseBundle(course), CourseDetailsActivity.class);
        }
    }
}
