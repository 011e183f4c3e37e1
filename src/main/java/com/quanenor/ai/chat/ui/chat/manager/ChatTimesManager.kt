package com.quanenor.ai.chat.ui.chat.manager

import Commonalties.Tracker
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenor.ai.chat.ui.subscription.VipInfoManager
import com.yolo.base.app.BaseApplication

/** The user's chat times: a user who is not VIP has FREE_TIMES chats, each question spends one. */
object ChatTimesManager {
    private const val FREE_TIMES = 10
    private val times = MutableLiveData<Int>()
    private val prefs get() = BaseApplication.appContext.getSharedPreferences("chat_times", Context.MODE_PRIVATE)

    fun getTimes(): Int = prefs.getInt("times", FREE_TIMES)

    /** A VIP user chats without limit. */
    fun hasTimes(): Boolean = VipInfoManager.instance.isVip() || getTimes() > 0

    fun timesLiveData(): LiveData<Int> = times.apply { value = getTimes() }

    /** Spends one chat of a user who is not VIP; called on the main thread. */
    fun useTime() {
        if (VipInfoManager.instance.isVip() || getTimes() <= 0) return
        prefs.edit().putInt("times", getTimes() - 1).apply()
        times.value = getTimes()
    }

    /** Reports an image that a role sent on request. */
    fun reportImageRequest() {
        Tracker.track("ud_chat_page_request_img", "56_request_img", "chat")
    }
}
