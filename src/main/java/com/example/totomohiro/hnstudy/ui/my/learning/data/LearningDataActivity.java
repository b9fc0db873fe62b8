/*
 * Shows a user's learning statistics and a bar chart of daily watch time. initView styles the
 * chart, then fills xAxisList with seven day labels and score with matching zeros. initData fires
 * three presenter requests, and their callbacks fill in the counters, the total time and the
 * chart. getStudyLogSuccess writes minutes into score by matching each log date to a label, then
 * rebuilds the chart from score, so both lists must be seeded before that callback runs. The study
 * log and learning data callbacks both set the continuous-learning count, so whichever arrives
 * later decides what is shown.
 */
package com.example.totomohiro.hnstudy.ui.my.learning.data;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.totomohiro.hnstudy.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.yz.base.dialog.ProgressLoadingDialog;
import com.yz.base.mvp.BaseMVPActivity;
import com.yz.base.util.DateTimeUtils;
import com.yz.base.util.ToastUtil;
import com.yz.net.bean.study.AchievementInfoBean;
import com.yz.net.bean.study.LearnInfoBean;
import com.yz.net.bean.study.StudyLogBean;

import java.util.ArrayList;
import java.util.List;

public class LearningDataActivity extends BaseMVPActivity<LearningDataContract.View, LearningDataPresenter> implements LearningDataContract.View {

    private TextView mTvNumberOfMyNotes;
    private TextView mTvNumberOfMyCourse;
    private TextView mTvMyLearningLessons;
    private TextView mTvContinuousLearning;

    /**
     * These two lists stay index-aligned: score.get(i) is the bar height for the day labelled
     * xAxisList.get(i).
     */
    private final List<String> xAxisList = new ArrayList<>();
    private final List<Float> score = new ArrayList<>();
    private TextView mTvTotalLearningTime;
    private BarChart mBarChartLearningTime;
    /**
     * Shown in initData and dismissed only by the learning data success or error callback.
     */
    private ProgressLoadingDialog mDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {

        ImageView ivTopBarLeft = findViewById(R.id.iv_top_bar_left);
        ivTopBarLeft.setImageResource(R.mipmap.ic_back_white);
        ivTopBarLeft.setOnClickListener(v -> finish());
        TextView tvTopBarTitle = findViewById(R.id.tv_top_bar_title);
        tvTopBarTitle.setTextColor(getResources().getColor(R.color.white));
        tvTopBarTitle.setText(R.string.learning_data);

        mDialog = new ProgressLoadingDialog(activity);
        mTvTotalLearningTime = findViewById(R.id.tv_total_learning_time);
        mBarChartLearningTime = findViewById(R.id.bar_chart_learning_time);
        mTvNumberOfMyNotes = findViewById(R.id.tv_number_of_my_notes);
        mTvNumberOfMyCourse = findViewById(R.id.tv_number_of_my_course);
        mTvMyLearningLessons = findViewById(R.id.tv_my_learning_lessons);
        mTvContinuousLearning = findViewById(R.id.tv_continuous_learning);

        // This placeholder text stays until getStudyLogSuccess calls setData.
        mBarChartLearningTime.setNoDataText("正在初始化...");
        // Values are drawn over the bars while fewer than 60 entries are visible, so the seven
        // bars show their numbers.
        mBarChartLearningTime.setMaxVisibleValueCount(60);
        mBarChartLearningTime.setPinchZoom(false);
        mBarChartLearningTime.setDoubleTapToZoomEnabled(false);
        mBarChartLearningTime.setDrawBarShadow(false);
        mBarChartLearningTime.setDrawGridBackground(false);
        XAxis xAxis = mBarChartLearningTime.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        mBarChartLearningTime.animateXY(2000,2000);
        mBarChartLearningTime.getLegend().setEnabled(false);
        YAxis axisLeft = mBarChartLearningTime.getAxisLeft();
        axisLeft.setDrawZeroLine(false);
        axisLeft.setAxisMinimum(0);
        axisLeft.setDrawGridLines(true);
        YAxis axisRight = mBarChartLearningTime.getAxisRight();
        axisRight.setEnabled(false);
        // An empty description removes the chart's default description label.
        Description description = new Description();
        description.setText("");
        mBarChartLearningTime.setDescription(description);
        mBarChartLearningTime.invalidate();

        // Each past day gets a label and a zero, so a day with no log entry still appears as an
        // empty bar.
        List<String> pastDaysList = DateTimeUtils.getPastDaysList(7);
        for (String s : pastDaysList) {
            xAxisList.add(s);
            score.add(0f);
        }
    }

    @Override
    protected void initData() {
        // The three requests run independently, and the dialog is tied only to getLearningData.
        if (mPresenter != null) {
            mPresenter.getStudyLog();
            mPresenter.getLearningData();
            mPresenter.getAchievementInfo();
            mDialog.show();
        }
    }

    @Override
    public void getStudyLogSuccess(StudyLogBean data) {
        // Read once and captured by the x-axis formatter below, which fixes the last index at size
        // - 1.
        final int size = xAxisList.size();
        if (data != null) {
            mTvContinuousLearning.setText(String.valueOf(data.getLearnDays()));
            List<StudyLogBean.DateListBean> dateList = data.getDateList();
            if (dateList != null && !dateList.isEmpty()) {
                for (StudyLogBean.DateListBean dateListBean : dateList) {
                    for (int i = 0; i < size; i++) {
                        // Each stateDate is parsed as yyyy-MM-dd and reformatted to MM-dd before
                        // comparing. An entry that matches no label exactly is dropped, and a
                        // later entry for the same day overwrites an earlier one.
                        if (xAxisList.get(i).equals(DateTimeUtils.dateToTime("MM-dd", DateTimeUtils.timeToDate("yyyy-MM-dd", dateListBean.getStateDate())))) {
                            // The bar height is the watch time converted by millisToMinutes,
                            // replacing the seeded zero.
                            score.set(i, (float) DateTimeUtils.millisToMinutes(dateListBean.getWatchTime()));
                        }
                    }
                }
            }
        }

        //设置柱形图
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        // The bars are rebuilt from score even when data is null, which gives one zero bar per
        // label.
        for (int i = 0; i < size; i++) {
            // 将信息添加到柱状图实体类中
            barEntries.add(new BarEntry(i, score.get(i)));
        }
        // 将值设置到BarDataSet
        BarDataSet barDataSet = new BarDataSet(barEntries,"时间");
        // 自定义柱状的颜色
        barDataSet.setColor(getResources().getColor(R.color.FFA7CAFF));
        // 设置显示每一条柱状的数值
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    return String.valueOf((int)value);
                }catch (Exception e){
                    return String.valueOf(value);
                }
            }
        });
        // 将数据set给图表
        BarData barData = new BarData(barDataSet);
        mBarChartLearningTime.setData(barData);
        XAxis xAxis = mBarChartLearningTime.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The x value is the bar index set in the BarEntry above. The final index is
                // labelled 今天 instead of its date.
                int index = (int) value;
                return (index == size - 1) ? "今天" : xAxisList.get(index);
            }
        });
        // One label per bar, without forcing the labels to be evenly spaced.
        xAxis.setLabelCount(size, false);
        YAxis axisLeft = mBarChartLearningTime.getAxisLeft();
        axisLeft.setDrawZeroLine(false);
        axisLeft.setAxisMinimum(0);
        axisLeft.setDrawGridLines(true);
        // The left-axis tick labels are blanked, so only its grid lines remain as a scale.
        axisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });
        mBarChartLearningTime.invalidate();
    }

    @Override
    public void getStudyLogError(String msg) {

    }

    @Override
    public void getAchievementInfoSuccess(AchievementInfoBean data) {
        // A total of 3600000 or less shows 小于1, and larger totals are formatted by millisToHours.
        mTvTotalLearningTime.setText(getString(R.string.total_learning_time_colon_s_hours, data.getTotalLearnTime() > 3600000L ? ""+DateTimeUtils.millisToHours(data.getTotalLearnTime()) : "小于1"));
    }

    @Override
    public void onLearningDataSuccess(LearnInfoBean data) {
        mDialog.dismiss();
        mTvNumberOfMyNotes.setText(String.valueOf(data.getVideoNoteCount()));
        mTvNumberOfMyCourse.setText(String.valueOf(data.getLearnCourseNum()));
        mTvMyLearningLessons.setText(String.valueOf(data.getLearnVideoNum()));
        mTvContinuousLearning.setText(String.valueOf(data.getLearnDays()));
    }

    @Override
    public void onLearningDataError(String msg) {
        mDialog.dismiss();
        ToastUtil.show(msg);
    }


    /**
     * Returns null because the title is set directly on the top-bar views in initView.
     */
    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected void getBundle(Intent intent) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning_data;
    }
}
