/*
 * Gives each role a page colour derived from its picture and caches it in memory by name and
 * picture address, so a repeat call answers at once from the map. On a miss, Glide loads the
 * picture as a bitmap of about 8×8. Its pixels are averaged per channel and halved, and the result
 * is stored and then handed to the callback.
 */
package com.quanenor.ai.chat.help

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.yolo.base.app.BaseApplication

/** A role's page colour: the darkened average colour of its picture, kept per role and picture. */
object RoleColorHelper {
    private val colors = HashMap<String, Int>()

    fun pickColor(name: String, image: String, callback: (Int) -> Unit) {
        // Keyed on both values, so a role whose picture changes gets a new colour.
        val key = "$name|$image"
        colors[key]?.let { return callback(it) }
        // The 8×8 target makes Glide decode a tiny bitmap, so only a few dozen pixels are summed.
        Glide.with(BaseApplication.appContext).asBitmap().load(image).into(object : CustomTarget<Bitmap>(8, 8) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val pixels = IntArray(resource.width * resource.height)
                resource.getPixels(pixels, 0, resource.width, 0, 0, resource.width, resource.height)
                // Halving each channel keeps white text readable on the colour.
                val color = Color.rgb(
                    pixels.sumOf { Color.red(it) } / pixels.size / 2,
                    pixels.sumOf { Color.green(it) } / pixels.size / 2,
                    pixels.sumOf { Color.blue(it) } / pixels.size / 2
                )
                // For example, 64 pixels whose red values sum to 12800 average 200, which halves
                // to a red of 100.
                colors[key] = color
                callback(color)
            }

            // Nothing from the bitmap is kept after onResourceReady, so there is nothing to
            // release here.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}
