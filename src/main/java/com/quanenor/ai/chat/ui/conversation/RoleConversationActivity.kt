package com.quanenor.ai.chat.ui.conversation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity

/** The chat page with one role, started with the role's id. */
class RoleConversationActivity : FragmentActivity() {

    companion object {
        const val EXTRA_ROLE_ID = "role_id"

        fun start(context: Context, roleId: String) {
            context.startActivity(
                Intent(context, RoleConversationActivity::class.java).putExtra(EXTRA_ROLE_ID, roleId)
            )
        }
    }
}
