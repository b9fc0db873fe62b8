// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve.
// It has only the members this app calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One-level options picker: a NumberPicker over the items' toString() labels inside a plain
 * Dialog. returnData() hands the current index to the select listener (options2 and options3
 * are always 0, since only one level exists).
 */
public class OptionsPickerView<T> {

    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private final PickerDialog dialog;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, boolean outSideCancelable) {
        this.listener = listener;
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(wheel);
        setPicker(null);
        dialog = new PickerDialog(context, layoutRes, customListener, wheels,
                outSideCancelable, false, this::returnData);
    }

    /** Binds the list; the selection goes back to the first item. */
    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<>() : optionsItems;
        int n = items.size();
        String[] labels = new String[Math.max(n, 1)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            T item = items.get(i);
            labels[i] = item == null ? "" : item.toString();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
        wheel.setEnabled(n > 0);
    }

    /** Calls the select listener with the shown index; does nothing while the list is empty. */
    public void returnData() {
        if (listener != null && !items.isEmpty()) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, null);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
