// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
// It has only the members this app calls.
package com.github.mikephil.charting.components;

/** The horizontal axis: how many labels to draw. */
public class XAxis extends AxisBase {

    /** Where the labels go. */
    public enum XAxisPosition {
        /**
         * MPAndroidChart defaults to TOP and has more positions, but this stub always draws labels
         * at the bottom.
         */
        BOTTOM
    }

    private int labelCount = 6;
    private boolean forceLabels;

    /** The labels are drawn below the bars, the one position there is. */
    public void setPosition(XAxisPosition pos) {
    }

    /**
     * At most count labels. With force=false they sit on the entries (thinned out when there are
     * more entries than count); with force=true exactly count labels are spread evenly.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = Math.max(2, Math.min(25, count));
        this.forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }
}
