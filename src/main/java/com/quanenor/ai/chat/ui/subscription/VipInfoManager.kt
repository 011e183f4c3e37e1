package com.quanenor.ai.chat.ui.subscription

import androidx.lifecycle.MutableLiveData

/**
 * Billing stand-in: the user's VIP state. No store or billing service is reached, so the user is
 * unpaid; only a test's own call to setVip changes that.
 */
class VipInfoManager private constructor() {

    val vipLiveData = MutableLiveData(false)

    fun isVip(): Boolean = vipLiveData.value == true

    fun setVip(vip: Boolean) {
        vipLiveData.value = vip
    }

    companion object {
        val instance = VipInfoManager()

        fun get(): VipInfoManager = instance
    }
}
