/*
 * Records where each gesture goes down and compares the up point with it. Events pass on unchanged
 * either way.
 */
package com.quanenor.ai.chat.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/** The chat page's root: a swipe to the left over the page calls back; touches still reach the children. */
class ChatRootLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var callback: (() -> Unit)? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * Four touch slops, so a short drag does not count.
     */
    private val distance = ViewConfiguration.get(context).scaledTouchSlop * 4

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = event.x
            downY = event.y
        } else if (event.actionMasked == MotionEvent.ACTION_UP) {
            val dx = downX - event.x
            // The swipe must go left past the distance and be over twice as wide as tall; for
            // example, 120 px left and 50 px down passes, but 120 px left and 70 px down fails.
            if (dx > distance && dx > 2 * abs(event.y - downY)) callback?.invoke()
        }
        return super.dispatchTouchEvent(event)
    }
}
