// Stand-in for utilcode's keyboard helper, with the member the chat page calls under its obfuscated name.
package com.blankj.utilcode.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /** Hides the soft keyboard that the view's window shows. */
    fun Superdiplomacy(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
