package Commonalties

import android.util.Log

/**
 * Analytics stand-in: the analytics service is not rebuilt, so each event is written to the log.
 * The project's other analytics names (analytics.EventTracker, analytics.EventReporter,
 * Analytics.Tracker) point here.
 */
object Tracker {
    fun track(event: String, label: String, page: String, duration: Long = 0) {
        Log.i("Tracker", "$event $label page=$page duration=$duration")
    }

    fun logEvent(event: String, label: String, value: String = "") = track(event, label, value)

    fun report(event: String, label: String, entrance: String) = track(event, label, entrance)
}
