package ads

import android.content.Context
import android.util.Log

/** Ad stand-in: the ad service is not rebuilt, so a preload loads nothing and is only logged. */
object AdPreloader {
    fun preload(context: Context, scene: String) {
        Log.i("AdPreloader", "no ad to preload for $scene")
    }
}
