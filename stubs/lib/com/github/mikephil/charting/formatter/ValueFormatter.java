// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
// It has only the members this app calls.
package com.github.mikephil.charting.formatter;

/** Turns a value (bar value or axis position) into the text drawn for it. */
public abstract class ValueFormatter {

    /** Default: whole numbers without decimals, others with one decimal. */
    public String getFormattedValue(float value) {
        // MPAndroidChart's base method returns String.valueOf(value), so 5 shows as "5.0".
        if (value == Math.rint(value) && !Float.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.ROOT, "%.1f", value);
    }
}
