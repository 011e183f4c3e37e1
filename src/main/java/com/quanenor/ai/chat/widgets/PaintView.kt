package com.quanenor.ai.chat.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/** Fades the lower part of the page into the role's colour, so the messages over it stay readable. */
class PaintView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint()
    private var color = Color.BLACK

    fun setColor(color: Int) {
        this.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        paint.shader = LinearGradient(0f, h * 0.4f, 0f, h, Color.TRANSPARENT, color, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, h * 0.4f, width.toFloat(), h, paint)
    }
}
