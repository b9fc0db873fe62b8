// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
// It has only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets a BarChart draws. */
public class BarData {

    private final List<BarDataSet> dataSets = new ArrayList<>();

    public BarData(BarDataSet... dataSets) {
        if (dataSets != null) {
            for (BarDataSet set : Arrays.asList(dataSets)) {
                if (set != null) {
                    this.dataSets.add(set);
                }
            }
        }
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int n = 0;
        for (BarDataSet set : dataSets) {
            n += set.getEntries().size();
        }
        return n;
    }
}
