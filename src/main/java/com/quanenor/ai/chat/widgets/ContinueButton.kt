package com.quanenor.ai.chat.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** The button that asks the role to go on; "pending" dims it while the role answers. */
class ContinueButton(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    var state = ""
        private set

    fun updateState(state: String) {
        this.state = state
        alpha = if (state == "pending") 0.5f else 1f
    }
}
