package com.quanenor.ai.chat.widgets

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quanenor.ai.chat.util.ImageLoader

/**
 * A role's picture or looping video. The picture shows until the video plays; the listener hears
 * when the picture starts and ends loading.
 */
class VideoPlayerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    TextureView.SurfaceTextureListener {

    interface ResourceLoadListener {
        fun onStart()
        fun onEnd()
    }

    private val textureView = TextureView(context)
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var listener: ResourceLoadListener? = null
    private var player: MediaPlayer? = null
    private var video = ""

    init {
        addView(textureView)
        addView(imageView)
        textureView.surfaceTextureListener = this
    }

    fun setResourceLoadListener(listener: ResourceLoadListener) {
        this.listener = listener
    }

    /** mode is the caller's display style; every mode fills the view here. */
    fun showImage(image: String, mode: Int = 0) {
        release()
        video = ""
        imageView.visibility = VISIBLE
        listener?.onStart()
        ImageLoader.with(this).load(image).listener(object : RequestListener<Drawable> {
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

    /** Shows the image, then plays the video over it once the surface is there; roleId names whose video it is. */
    fun showVideo(roleId: String, video: String, image: String, mode: Int = 0) {
        showImage(image, mode)
        this.video = video
        textureView.surfaceTexture?.let { play(it) }
    }

    private fun play(texture: SurfaceTexture) {
        release()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        runCatching {
            if (video.startsWith(ASSET)) {
                context.assets.openFd(video.removePrefix(ASSET)).use {
                    mediaPlayer.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
            } else {
                mediaPlayer.setDataSource(context, Uri.parse(video))
            }
            mediaPlayer.setSurface(Surface(texture))
            mediaPlayer.isLooping = true
            mediaPlayer.setOnPreparedListener {
                it.start()
                imageView.visibility = INVISIBLE
            }
            mediaPlayer.prepareAsync()
        }
    }

    private fun release() {
        player?.release()
        player = null
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        if (video.isNotEmpty()) play(texture)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        release()
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    private companion object {
        const val ASSET = "file:///android_asset/"
    }
}
