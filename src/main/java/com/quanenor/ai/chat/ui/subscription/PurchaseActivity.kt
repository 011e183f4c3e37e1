package com.quanenor.ai.chat.ui.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.quanenor.ai.chat.R

/**
 * Stand-in for the VIP purchase screen and its billing service: it shows the offer and always
 * answers unpaid, so VipInfoManager keeps its state.
 */
class PurchaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.purchase_unavailable) })
    }

    companion object {
        const val EXTRA_SOURCE = "source"
        const val EXTRA_ROLE_ID = "role_id"

        fun start(activity: Activity, source: String, roleId: String) {
            activity.startActivity(
                Intent(activity, PurchaseActivity::class.java)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_ROLE_ID, roleId)
            )
        }
    }
}
