package com.quanenor.ai.chat.ui.role

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.UserRoleListManager
import com.yolo.live.event.EventIntentLiveData
import com.yolo.live.event.EventWrapper

/**
 * Edits the name of a role the user made. Saving renames the role, also for later starts, and posts
 * "edit_custom_role" with the role's id, so its open chat page shows the new name.
 */
class EditCustomRoleActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val roleId = intent.getStringExtra(EXTRA_ROLE_ID).orEmpty()
        val role = UserRoleListManager.getRoleItem(roleId) ?: return finish()
        val name = EditText(this).apply { setText(role.roleName) }
        val save = Button(this).apply { setText(R.string.save) }
        save.setOnClickListener {
            UserRoleListManager.rename(role, name.text.toString())
            EventIntentLiveData.post(EventWrapper("edit_custom_role", Intent().putExtra("role_id", roleId)))
            finish()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(save)
        })
    }

    companion object {
        const val EXTRA_ROLE_ID = "role_id"

        fun start(activity: Activity, roleId: String) {
            activity.startActivity(Intent(activity, EditCustomRoleActivity::class.java).putExtra(EXTRA_ROLE_ID, roleId))
        }
    }
}
