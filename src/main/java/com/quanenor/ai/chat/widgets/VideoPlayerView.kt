package com.quanenor.ai.chat.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

/**
 * Shows a chat background: an image, or a looping video that covers its image once it plays. The
 * callers' last argument (a scene number) changes nothing here. The listener hears when the image
 * starts and ends loading.
 */
class VideoPlayerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val videoView = VideoView(context)
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var listener: ResourceLoadListener? = null

    interface ResourceLoadListener {
        fun onStart()
        fun onEnd()
    }

    fun setResourceLoadListener(listener: ResourceLoadListener) {
        this.listener = listener
    }

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun showImage(imageUrl: String, scene: Int = 0) {
        Glide.with(this).clear(videoView)
        videoView.visibility = GONE
        imageView.visibility = VISIBLE
        listener?.onStart()
        Glide.with(this).load(imageUrl).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                listener?.onEnd()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                listener?.onEnd()
                return false
            }
        }).into(imageView)
    }

    /**
     * The player opens files and streams but not app assets, so a catalogue video is copied out of
     * the assets once; Glide fetches any other video into its disk cache. Then it plays.
     */
    fun showVideo(roleId: String, videoUrl: String, imageUrl: String, scene: Int = 0) {
        showImage(imageUrl)
        if (videoUrl.isEmpty()) return
        videoView.visibility = VISIBLE
        if (videoUrl.startsWith(ASSETS)) return play(assetCopy(videoUrl.removePrefix(ASSETS)))
        Glide.with(this).asFile().load(videoUrl).into(object : CustomViewTarget<VideoView, File>(videoView) {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                play(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {}

            override fun onResourceCleared(placeholder: Drawable?) {
                view.stopPlayback()
            }
        })
    }

    private fun play(video: File) {
        videoView.setOnPreparedListener {
            it.isLooping = true
            imageView.visibility = GONE
        }
        videoView.setVideoPath(video.path)
        videoView.start()
    }

    private fun assetCopy(asset: String): File {
        val file = File(context.cacheDir, asset.replace('/', '_'))
        if (!file.exists()) context.assets.open(asset).use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    private companion object {
        const val ASSETS = "file:///android_asset/"
    }
}
