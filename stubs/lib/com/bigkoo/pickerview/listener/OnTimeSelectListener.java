// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve.
// It has only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Receives the chosen date when TimePickerView.returnData() runs. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
