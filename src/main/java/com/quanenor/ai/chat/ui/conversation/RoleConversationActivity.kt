/*
 * Hosts the chat with one role. start puts the role's id into the intent and launches the
 * activity. onCreate then places a RoleExploreFragment for that id, with the conversation
 * entrance, in the activity's content area.
 */
package com.quanenor.ai.chat.ui.conversation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.quanenor.ai.chat.ui.main.fragment.RoleExploreFragment

/** The chat page with one role, started with the role's id. */
class RoleConversationActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            // A missing extra becomes an empty id rather than null.
            val roleId = intent.getStringExtra(EXTRA_ROLE_ID).orEmpty()
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, RoleExploreFragment.newInstance(roleId, ENTRANCE))
                .commit()
        }
    }

    companion object {
        const val EXTRA_ROLE_ID = "role_id"
        /** The page's entrance in analytics events. */
        const val ENTRANCE = "conversation"

        fun start(context: Context, roleId: String) {
            context.startActivity(
                Intent(context, RoleConversationActivity::class.java).putExtra(EXTRA_ROLE_ID, roleId)
            )
        }
    }
}
