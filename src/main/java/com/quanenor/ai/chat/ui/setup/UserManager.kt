package com.quanenor.ai.chat.ui.setup

import android.content.Context
import com.yolo.base.app.BaseApplication

/** The user's settings: whether NSFW roles are hidden (preference "nsfw_hidden" of "user"; shown by default). */
object UserManager {
    fun isNsfwHidden(): Boolean =
        BaseApplication.appContext.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("nsfw_hidden", false)
}
