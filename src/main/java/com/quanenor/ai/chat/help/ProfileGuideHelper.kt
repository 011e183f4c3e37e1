package com.quanenor.ai.chat.help

import android.content.Context
import com.yolo.base.app.BaseApplication

/** The hint that leads to a role's profile: once the user has opened the profile it is done for good. */
object ProfileGuideHelper {
    fun dismiss() {
        BaseApplication.appContext.getSharedPreferences("guide", Context.MODE_PRIVATE).edit()
            .putBoolean("profile_guide_done", true).apply()
    }
}
