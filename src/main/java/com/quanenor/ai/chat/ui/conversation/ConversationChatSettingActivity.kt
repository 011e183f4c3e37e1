/*
 * Lets the user choose a chat background for one role, picked by the "role_id" intent extra, from
 * that role's regular and VIP avatars plus any saved custom image, and previews the choice as an
 * image or a video. initData looks up the role, then initView wires the controls and loadAvatars
 * builds the list and preselects the saved background. selectAvatar keeps the current choice in
 * selectedAvatar and refreshes the preview, and toggling the video switch calls it again. Confirm
 * checks VIP status, saves the choice through ChatBackgroundStore and the video flag in
 * ChatSettings, posts a "change_chat_bg" event and closes the screen.
 */
package com.quanenor.ai.chat.ui.conversation

import android.content.Intent
import android.os.Bundle
import android.view.View
import background.AvatarItem
import background.previewUrl
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.SizeUtils
import com.quanenor.ai.base.util.roundCorners
import com.quanenor.ai.chat.BaseActivity
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.ChatBackgroundStore
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.data.response.RoleItem
import com.quanenor.ai.chat.databinding.ActivityConversationChatSettingBinding
import com.quanenor.ai.chat.ui.adapter.RoleAvatarListAdapter
import com.quanenor.ai.chat.ui.subscription.PurchaseActivity
import com.quanenor.ai.chat.ui.subscription.VipInfoManager
import com.quanenor.ai.chat.widgets.ToastUtil
import com.yolo.live.event.EventIntentLiveData
import com.yolo.live.event.EventWrapper
import settings.ChatSettings

class ConversationChatSettingActivity : BaseActivity(R.layout.activity_conversation_chat_setting) {
    private val binding: ActivityConversationChatSettingBinding by viewBinding(CreateMethod.BIND)

    private var selectedAvatar: AvatarItem? = null

    private val adapter by lazy { RoleAvatarListAdapter() }

    private var roleItem: RoleItem? = null
    /**
     * Falls back to an empty string when the extra is absent; the lookup in initData then decides
     * whether a role is found.
     */
    private val roleId by lazy {
        intent?.getStringExtra("role_id") ?: ""
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no matching role the method returns early, so no listeners are attached and no
        // avatars are loaded.
        val item = UserRoleListManager.getRoleItem(roleId) ?: return
        roleItem = item
        binding.coverPreview.roundCorners(SizeUtils.dp2px(18.0f))
        initView()
        hideVideoSwitchForCustomRole()
    }

    private fun initView() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        // Custom roles never start with the video background switched on
        binding.switchVideo.isChecked = if (roleItem?.isCustomRole == true) false else ChatSettings.videoBackgroundEnabled
        // Re-renders the current avatar so the preview switches between video and image; before
        // any avatar is selected, toggling does nothing.
        binding.switchVideo.setOnCheckedChangeListener { _, isChecked ->
            selectedAvatar?.let {
                selectAvatar(it)
            }
        }
        binding.tvConfirm.setOnClickListener {
            // A non-VIP user with video turned on is sent to purchase before the selection is even
            // checked, so video backgrounds are a VIP feature here.
            if (VipInfoManager.instance.isVip().not() && binding.switchVideo.isChecked) {
                PurchaseActivity.start(this, "chat_setting", roleId)
                return@setOnClickListener
            }
            val item = selectedAvatar
            if (item == null) {
                ToastUtil.show("")
                return@setOnClickListener
            }
            // VIP avatars also need a subscription, even with video turned off.
            if (VipInfoManager.instance.isVip().not() && item.isVip) {
                PurchaseActivity.start(this, "chat_setting", roleId)
                return@setOnClickListener
            }
            // Stored globally in ChatSettings rather than in the per-role background item.
            ChatSettings.videoBackgroundEnabled = binding.switchVideo.isChecked
            val chatBackgroundItem = ChatBackgroundStore.getOrCreate(roleId)
            // A custom image and the image/video URLs are kept mutually exclusive: setting one
            // side clears the other.
            if (item.customImage.isNotEmpty()) {
                chatBackgroundItem.imageUrl = ""
                chatBackgroundItem.videoUrl = ""
                chatBackgroundItem.customImage = item.customImage
            } else {
                chatBackgroundItem.imageUrl = item.imageUrl
                chatBackgroundItem.videoUrl = item.videoUrl
                chatBackgroundItem.customImage = ""
            }
            chatBackgroundItem.isVip = item.isVip
            ChatBackgroundStore.save(roleId, chatBackgroundItem)
            // The event carries an empty Intent, so listeners react only to the "change_chat_bg"
            // key.
            EventIntentLiveData.post(EventWrapper("change_chat_bg", Intent()))
            ToastUtil.show(getString(R.string.success))
            onBackPressed()
        }
        binding.rvAvatar.addItemDecoration(AvatarItemDecoration())
        adapter.setOnItemClickListener { position ->
            val item = adapter.getItemOrNull(position)
            item?.let {
                selectAvatar(it)
            }
        }
        binding.rvAvatar.adapter = adapter
        loadAvatars()
    }

    private fun hideVideoSwitchForCustomRole() {
        if (roleItem?.isCustomRole == true) {
            // INVISIBLE rather than GONE keeps the switch's space in the layout.
            binding.layoutVideoSwitch.visibility = View.INVISIBLE
        }
    }

    private fun loadAvatars() {
        val avatarList = mutableListOf<AvatarItem>()
        // If anything here throws, the list keeps whatever avatars were added before the failure.
        try {
            roleItem?.let {
                it.roleAvatars?.forEach { avatar ->
                    avatarList.add(AvatarItem(avatar, isVip = false))
                }
                it.vipRoleAvatars?.forEach { avatar ->
                    avatarList.add(AvatarItem(avatar, isVip = true))
                }
                // Animations are matched to the avatars in order, regular ones first
                var avatarIndex = 0
                // avatarIndex runs across both animation lists, so animations are matched by
                // position. Example: 2 regular and 1 VIP avatar with roleAnimations [a, b] and
                // vipRoleAnimations [c] give avatars 0, 1, 2 the videos a, b, c. Extra animations
                // past the end of the list are dropped by getOrNull.
                it.roleAnimations?.forEachIndexed { index, s ->
                    val item = avatarList.getOrNull(avatarIndex)
                    item?.videoUrl = s
                    avatarIndex += 1
                }
                it.vipRoleAnimations?.forEachIndexed { index, s ->
                    val item = avatarList.getOrNull(avatarIndex)
                    item?.videoUrl = s
                    avatarIndex += 1
                }
            }
        } catch (ex: Throwable) {
        }
        val chatBackgroundItem = ChatSettings.backgroundConfig.backgrounds[roleId]
        // A saved custom image is inserted at index 0 and selected. Otherwise the saved imageUrl
        // is searched for, and with no saved entry the first avatar is used.
        var selectedIndex = if (chatBackgroundItem != null && chatBackgroundItem.customImage.isNotEmpty()) {
            avatarList.add(0, AvatarItem(isVip = false, customImage = chatBackgroundItem.customImage))
            0
        } else if (chatBackgroundItem != null) {
            avatarList.indexOfFirst { it.imageUrl == chatBackgroundItem.imageUrl }
        } else {
            0
        }
        // indexOfFirst returns -1 when the saved URL matches no avatar, for example after the
        // role's avatars changed, so selection falls back to the first item.
        if (selectedIndex < 0) {
            selectedIndex = 0
        }
        // With nothing to show, confirm is disabled and no avatar is ever selected, so the video
        // switch has no effect.
        if (avatarList.isEmpty()) {
            ToastUtil.show("${roleItem?.roleName ?: ""} don't have the background photos now")
            binding.tvConfirm.isEnabled = false
            return
        }
        // The selected position is set before the data so the adapter can mark it when it binds
        // the list.
        adapter.setSelectedPosition(selectedIndex)
        adapter.setData(avatarList)
        avatarList.getOrNull(selectedIndex)?.let {
            selectAvatar(it)
        }
    }

    private fun selectAvatar(avatar: AvatarItem) {
        selectedAvatar = avatar
        if (binding.switchVideo.isChecked) {
            binding.coverPreview.showVideo(roleId, avatar.videoUrl, previewUrl(avatar), 2)
        } else {
            binding.coverPreview.showImage(previewUrl(avatar), 2)
        }
        // Shows the VIP tag on the preview for VIP avatars, matching the purchase check on
        // confirm.
        binding.ivVipTag.visibility = if (avatar.isVip) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    companion object
}
