package com.quanenor.ai.chat.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Pads the view by the system bars; by the top one (the status bar) only when [top] is true. */
fun View.applyWindowInsets(top: Boolean) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(bars.left, if (top) bars.top else 0, bars.right, bars.bottom)
        insets
    }
}
