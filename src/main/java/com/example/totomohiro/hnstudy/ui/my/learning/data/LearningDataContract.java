/*
 * Declares the calls between the learning-data screen and its presenter: three requests, each
 * answered by its own view callback. The study log and the learning data also have error
 * callbacks, while achievement info has only a success callback.
 */
package com.example.totomohiro.hnstudy.ui.my.learning.data;

import com.yz.base.mvp.BasePresenter;
import com.yz.base.mvp.BaseView;
import com.yz.net.bean.study.AchievementInfoBean;
import com.yz.net.bean.study.LearnInfoBean;
import com.yz.net.bean.study.StudyLogBean;

/**
 * Pairs the learning-data presenter with its view: totals, the seven-day study log and the total
 * learning time.
 */
public class LearningDataContract {
    interface Presenter extends BasePresenter<View> {
        void getLearningData();

        void getStudyLog();

        void getAchievementInfo();
    }

    interface View extends BaseView {
        void getStudyLogSuccess(StudyLogBean data);

        void getStudyLogError(String msg);

        void getAchievementInfoSuccess(AchievementInfoBean data);

        void onLearningDataSuccess(LearnInfoBean data);

        void onLearningDataError(String msg);
    }
}
