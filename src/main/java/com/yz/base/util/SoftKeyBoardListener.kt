/*
 * Hides the soft keyboard for the window the view is attached to; a null view or a missing service
 * does nothing.
 */
package com.yz.base.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object SoftKeyBoardListener {

    @JvmStatic
    fun hideSoftKeyboard(view: View?) {
        view ?: return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
