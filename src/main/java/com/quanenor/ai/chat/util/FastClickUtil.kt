package com.quanenor.ai.chat.util

import android.view.View

/** Drops a second tap on the same view within half a second. */
object FastClickUtil {
    private const val INTERVAL = 500L
    private val lastClicks = java.util.WeakHashMap<View, Long>()

    fun isFastClick(view: View): Boolean {
        val now = android.os.SystemClock.uptimeMillis()
        val last = lastClicks[view]
        if (last != null && now - last < INTERVAL) return true
        lastClicks[view] = now
        return false
    }
}
