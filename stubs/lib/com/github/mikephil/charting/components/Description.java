// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
// It has only the members this app calls.
package com.github.mikephil.charting.components;

/** A text drawn in the chart's bottom-right corner; empty text draws nothing. */
public class Description extends ComponentBase {

    /**
     * Empty by default here, while MPAndroidChart's default text is "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
