// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
// It has only the members this app calls.
package com.github.mikephil.charting.data;

/** One bar: its position x and its height y. */
public class BarEntry {

    private final float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
