// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
// It has only the members this app calls.
package com.github.mikephil.charting.components;

/** The colour key under the chart (one entry per data set); switched by setEnabled. */
public class Legend extends ComponentBase {
}
