/*
 * Takes the role id and video from the intent extras set by start and hands them to a
 * VideoPlayerView that fills the screen.
 */
package com.quanenor.ai.chat.ui.role

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.quanenor.ai.chat.widgets.VideoPlayerView

/** A role's video from its chat, full screen and looping. */
class ChatRoleVideoActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val player = VideoPlayerView(this)
        // The player is attached as the content before showVideo starts loading into it.
        setContentView(player)
        // Missing extras become empty strings, and the background image is passed as empty.
        player.showVideo(intent.getStringExtra(EXTRA_ROLE_ID).orEmpty(), intent.getStringExtra(EXTRA_VIDEO).orEmpty(), "")
    }

    companion object {
        const val EXTRA_ROLE_ID = "role_id"
        const val EXTRA_VIDEO = "video"

        fun start(activity: Activity, roleId: String, video: String) {
            activity.startActivity(
                Intent(activity, ChatRoleVideoActivity::class.java).putExtra(EXTRA_ROLE_ID, roleId).putExtra(EXTRA_VIDEO, video)
            )
        }
    }
}
