package com.quanenor.ai.chat.util

import android.app.Activity
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.widgets.ToastHelper

/**
 * Ad stand-in for the rewarded ad that grants more chats: the ad service is not rebuilt, so no ad
 * shows and nothing is granted; the user is told so.
 */
object RewardUtil {
    fun showReward(activity: Activity, roleId: String) {
        ToastHelper.show(activity.getString(R.string.reward_unavailable), false)
    }
}
