package logging

import android.util.Log

/** The app's log. */
object AppLogger {
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
