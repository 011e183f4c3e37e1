package com.yolo.live.event

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** An app-wide event: its name and the intent that carries its data. */
class EventWrapper(val event: String, val data: Intent? = null)

/** The app's event bus: screens post events from any thread and observe the last one. */
object EventIntentLiveData {
    private val liveEvent = MutableLiveData<EventWrapper>()

    fun getLiveEvent(): LiveData<EventWrapper> = liveEvent

    fun post(event: EventWrapper) = liveEvent.postValue(event)
}
