/*
 * Builds an alert dialog from two fragment arguments, the role id and a has-photos flag, and looks
 * the role up in UserRoleListManager for the title and message. The settings button passes the id
 * on to the settings screen. The photos button is added only when the flag is set; it reads
 * previews from the view model shared with the parent fragment and branches on the VIP check.
 */
package com.quanenor.ai.chat.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.ui.conversation.ConversationChatSettingActivity
import com.quanenor.ai.chat.ui.role.ChatRolePhotoActivity
import com.quanenor.ai.chat.ui.subscription.PurchaseActivity
import com.quanenor.ai.chat.ui.subscription.VipInfoManager
import com.quanenor.ai.chat.viewmodel.ConversationViewModel

/**
 * A role's profile over its chat page: name and scenario, the chat settings, and, when the chat
 * holds photos, the photos (for a VIP user; else the purchase screen).
 */
class RoleInfoDialogFragment : DialogFragment() {
    /**
     * Scoped to the parent fragment, so the dialog must be shown as its child, and it reads the
     * same photo previews the chat page holds.
     */
    private val viewModel by viewModels<ConversationViewModel>({ requireParentFragment() })

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val roleId = requireArguments().getString(ARG_ROLE_ID).orEmpty()
        // An unknown id gives null here, and the dialog then shows no title or message.
        val role = UserRoleListManager.getRoleItem(roleId)
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(role?.roleName)
            .setMessage(role?.scenario)
            .setPositiveButton(R.string.chat_settings) { _, _ ->
                startActivity(Intent(requireContext(), ConversationChatSettingActivity::class.java).putExtra("role_id", roleId))
            }
        if (requireArguments().getBoolean(ARG_HAS_PHOTOS)) {
            builder.setNeutralButton(R.string.photos) { _, _ ->
                val photos = viewModel.photoPreviews
                if (VipInfoManager.instance.isVip()) {
                    // Opens at the first preview, with a copy of the whole list to page through.
                    ChatRolePhotoActivity.start(requireActivity(), photos.first(), ArrayList(photos), roleId)
                } else {
                    PurchaseActivity.start(requireActivity(), "role_info", roleId)
                }
            }
        }
        return builder.create()
    }

    companion object {
        private const val ARG_ROLE_ID = "role_id"
        private const val ARG_HAS_PHOTOS = "has_photos"

        fun newInstance(roleId: String, hasPhotos: Boolean) = RoleInfoDialogFragment().apply {
            arguments = bundleOf(ARG_ROLE_ID to roleId, ARG_HAS_PHOTOS to hasPhotos)
        }
    }
}
