// Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve.
// It has only the members this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Receives the caller's inflated header layout so it can wire its own title/close/confirm views. */
public interface CustomListener {
    void customLayout(View v);
}
