/*
 * Opens the learning-data screen as a signed-in student and checks the totals and the seven-day
 * bar chart that the activity builds from the stub server's seeded watch logs. The chart's bars
 * are read from the activity's private score field by reflection, so renaming that field or
 * changing its type breaks the test.
 */
package com.example.totomohiro.hnstudy.ui.my.learning.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.totomohiro.hnstudy.ui.main.mine.SignedIn;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubhost.Host;

@RunWith(RobolectricTestRunner.class)
public class LearningDataActivityTest {

    private Host host;

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void numbersAndTheSevenDayChartFromTheSeededWatchLogs() throws Exception {
        host = SignedIn.open(new Intent(RuntimeEnvironment.getApplication(), LearningDataActivity.class));
        // seeded: 30 min today, 30 min yesterday, 50 min three days ago, 2 h long before, on 4 videos
        assertTrue(host.texts().contains("总学习时长：3 小时"));
        assertEquals("1", text(host, "tv_number_of_my_notes"));
        assertEquals("13", text(host, "tv_number_of_my_course"));
        assertEquals("4", text(host, "tv_my_learning_lessons"));
        // Today and yesterday are the consecutive days in the seed, giving 2.
        assertEquals("2", text(host, "tv_continuous_learning"));

        BarChart chart = (BarChart) host.find("bar_chart_learning_time");
        // the bars the activity gave the chart, oldest day first
        java.lang.reflect.Field score = LearningDataActivity.class.getDeclaredField("score");
        score.setAccessible(true);
        // There are seven entries with today last. Three days ago is index 3 with 50, yesterday is
        // index 5 with 30 and today is index 6 with 30. The 2 h session lies outside the window
        // and only counts toward the total.
        assertEquals(List.of(0f, 0f, 0f, 50f, 0f, 30f, 30f), score.get(host.activity()));
        // Index 6 on the x axis is labelled 今天, matching the last entry of score.
        assertEquals("今天", chart.getXAxis().getValueFormatter().getFormattedValue(6));
    }

    /**
     * Returns the shown text of the view with that id, and fails with a ClassCastException if the
     * view is not a TextView.
     */
    private static String text(Host host, String id) {
        return ((android.widget.TextView) host.find(id)).getText().toString();
    }
}
