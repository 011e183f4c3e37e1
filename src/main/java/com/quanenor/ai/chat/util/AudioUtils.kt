/*
 * Reads an audio length from its metadata with a MediaMetadataRetriever, which is released whether
 * reading succeeds or fails.
 */
package com.quanenor.ai.chat.util

import android.media.MediaMetadataRetriever
import com.yolo.base.app.BaseApplication

object AudioUtils {
    private const val ASSETS = "file:///android_asset/"

    /** The length in milliseconds of an audio file or app asset; 0 when it can't be read. */
    fun duration(path: String): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            if (path.startsWith(ASSETS)) {
                // An asset sits inside the app package, so it is read by descriptor, start offset
                // and length.
                BaseApplication.appContext.assets.openFd(path.removePrefix(ASSETS)).use {
                    retriever.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
            } else {
                retriever.setDataSource(path)
            }
            // Missing duration metadata also yields 0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } catch (_: Exception) {
            0L
        } finally {
            retriever.release()
        }
    }
}
