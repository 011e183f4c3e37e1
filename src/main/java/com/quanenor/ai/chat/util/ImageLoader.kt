package com.quanenor.ai.chat.util

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** The app's image loading, over Glide. */
object ImageLoader {
    fun with(view: View): RequestManager = Glide.with(view)
}
