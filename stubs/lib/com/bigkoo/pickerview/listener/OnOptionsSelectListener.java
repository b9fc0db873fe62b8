// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve.
// It has only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the chosen indexes when OptionsPickerView.returnData() runs. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
