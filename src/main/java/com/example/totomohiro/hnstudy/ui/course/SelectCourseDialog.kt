/*
 * A full-width dialog that lists course videos so the user can pick another one. Tapping a row
 * whose videoUrl is not blank passes that video and its position to the listener, then closes the
 * dialog; rows without a url do nothing. On opening, the list smooth-scrolls to the entry flagged
 * isSelect.
 */
package com.example.totomohiro.hnstudy.ui.course

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.example.totomohiro.hnstudy.R
import com.example.totomohiro.hnstudy.adapter.course.SelectCourseAdapter
import com.yz.base.dialog.BaseDialog
import com.yz.base.util.click.AntiShake
import com.yz.net.bean.course.CourseVideo
import com.yz.widget.scroll.LinearTopSmoothScroller

class SelectCourseDialog(
    activity: AppCompatActivity,
    title: String,
    private val courseVideoList: MutableList<CourseVideo>,
    private val onChangeVideoAfterFullScreenListener: ChangeVideoAfterFullScreenListener
) : BaseDialog(activity, R.layout.dialog_select_course) {

    init {
        setWidth(1.0)

        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.tv_title)?.text = title

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = linearLayoutManager
        val selectCourseAdapter = SelectCourseAdapter(courseVideoList)
        selectCourseAdapter.setOnItemClickListener { _, view, position ->
            if (AntiShake.check(view)) {
                return@setOnItemClickListener
            }
            // position indexes courseVideoList directly, the same list the adapter was built from.
            val courseVideo = courseVideoList[position]
            // isNullOrBlank alone already covers the null and empty checks. A blank url lands in
            // the empty branch, so the dialog stays open.
            if (courseVideo.videoUrl == null || courseVideo.videoUrl?.length == 0 || courseVideo.videoUrl.isNullOrBlank()) {

            } else {
                // The listener runs before dismiss, while the dialog is still showing.
                onChangeVideoAfterFullScreenListener.onChangeVideoAfterFullScreen(courseVideo, position)
                dismiss()
            }
        }
        recyclerView?.adapter = selectCourseAdapter

        // Each video with isSelect == true starts a scroll and a full refresh. If several are
        // flagged, each startSmoothScroll replaces the one before it, so the last flagged entry is
        // the final target.
        for ((index, courseVideo) in courseVideoList.withIndex()) {
            if (courseVideo.isSelect == true) {
                val smoothScroller: LinearSmoothScroller = LinearTopSmoothScroller(activity)
                smoothScroller.targetPosition = index
                linearLayoutManager.startSmoothScroll(smoothScroller)
                selectCourseAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Receives the picked video and its index in courseVideoList. It is called only for videos
     * with a non-blank videoUrl.
     */
    interface ChangeVideoAfterFullScreenListener {
        fun onChangeVideoAfterFullScreen(courseVideo: CourseVideo, position: Int)
    }

}
