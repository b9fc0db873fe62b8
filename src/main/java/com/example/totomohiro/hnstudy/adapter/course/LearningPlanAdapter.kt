package com.example.totomohiro.hnstudy.adapter.course

import com.yz.net.bean.course.Course

/**
 * The learning-plan rows: the same course row as the course-knowledge tab.
 */
class LearningPlanAdapter(data: MutableList<Course>, showState: Boolean) :
    CourseKnowledgeMyCourseAdapter(data, showState)
