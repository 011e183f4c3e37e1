package com.quanenor.ai.chat.viewmodel

import Commonalties.Tracker
import Hydroformer.ChatMessage
import Hydroformer.Conversation
import Trappiest.isReviewMode
import com.quanenor.ai.chat.data.MessageManager
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.data.response.ChatItem
import com.quanenor.ai.chat.help.SoundHelper
import com.quanenor.ai.chat.ui.main.fragment.RoleExploreFragment
import com.quanenor.ai.chat.ui.subscription.VipInfoManager
import com.quanenor.ai.chat.util.AudioUtils
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun ConversationViewModel.createNewConversationWithPrologue(
    reset: Boolean,
    conversation: Conversation,
) {
    // The reset marker goes straight into messages, ahead of the prologue messages that are added
    // later on Main.
    if (reset) {
        messages.add(
            ChatMessage(
                chatId = "",
                contents = arrayListOf(),
                role = "new_conversation",
            )
        )
    }

    // The scenario message exists only for a non-empty scenario. Like every prologue message, it
    // is stored here but shown only in the Main block below.
    val scenarioMessage = if (role.scenario.isNotEmpty()) {
        ChatMessage(
            chatId = conversation.id,
            status = "success",
            role = "role_scenario",
            contents = arrayListOf(
                ChatItem(
                    type = "text",
                    content = role.scenario
                )
            )
        ).apply {
            appendMessage(this)
        }
    } else {
        null
    }

    // The text prologue is always created and stored, even when its text is empty.
    val textPrologueMessage = ChatMessage(
        chatId = conversation.id,
        status = "success",
        role = "preset",
        contents = arrayListOf(
            ChatItem(
                type = "text",
                content = role.prologue.text
            )
        )
    ).apply {
        appendMessage(this)
    }

    // A failed tracking call must not drop the already appended message
    val imagePrologueMessage = runCatching {
        // In review mode no media prologue is built, so only the scenario and text messages
        // remain.
        if (!isReviewMode() && !role.prologue.preview.isNullOrEmpty()) {
            ChatMessage(
                chatId = conversation.id,
                role = "photo",
                contents = arrayListOf(
                    ChatItem(
                        type = "img",
                        content = role.prologue.preview
                    )
                )
            ).apply {
                timestamp = System.currentTimeMillis()
                // Non-VIP users get status "empty" instead of "success"; the message is still
                // stored and shown.
                status = if (VipInfoManager.instance.isVip()) "success" else "empty"

                appendMessage(this)
            }.apply {
                runCatching {
                    Tracker.track(
                        "ud_chat_page_recv_img",
                        "50_recv_img",
                        RoleExploreFragment.pageId()
                    )
                }
            }

        } else {
            null
        }
    }.getOrNull()

    // If building or storing throws, the outer runCatching yields null and the message is not
    // shown.
    val videoPrologueMessage = runCatching {
        if (!isReviewMode() && !role.prologue.video.isNullOrEmpty()) {
            ChatMessage(
                chatId = conversation.id,
                role = "video",
                contents = arrayListOf(
                    ChatItem(
                        type = "video",
                        content = role.prologue.video
                    )
                )
            ).apply {

                timestamp = System.currentTimeMillis()
                status = if (VipInfoManager.instance.isVip()) "success" else "empty"


                appendMessage(this)
            }.apply {
                runCatching {
                    Tracker.track(
                        "ud_chat_page_recv_video",
                        "52_recv_video",
                        RoleExploreFragment.pageId()
                    )
                }
            }

        } else {
            null
        }
    }.getOrNull()

    val voicePrologueMessage = runCatching {
        if (!isReviewMode() && !role.prologue.voice.isNullOrEmpty()) {
            ChatMessage(
                chatId = conversation.id,
                role = "audio",
                contents = arrayListOf(
                    ChatItem(
                        type = "audio",
                        content = role.prologue.voice
                    )
                )
            ).apply {
                // Unlike image and video, the audio message takes its timestamp from
                // SoundHelper.duration, not the current time.
                timestamp = SoundHelper.duration(role.roleId, role.prologue.voice)
                status = if (!VipInfoManager.instance.isVip()) "empty" else "success"

                appendMessage(this)
            }.apply {
                runCatching {
                    Tracker.track(
                        "ud_chat_page_recv_voice",
                        "54_recv_audio",
                        RoleExploreFragment.pageId(),
                        duration = AudioUtils.duration(role.prologue.voice)
                    )
                }
            }

        } else {
            null
        }
    }.getOrNull()

    // Only the prologue text is saved here, not media or scenario.
    MessageManager.saveTexts(conversation.id, arrayListOf(role.prologue.text))

    UserRoleListManager.save(role.roleId, role.prologue.text, System.currentTimeMillis(), 0)

    // This launch is not awaited, so the function returns before the messages appear. They are
    // added in the same order they were stored.
    viewModelScope.launch(Dispatchers.Main) {
        if (scenarioMessage != null) {
            messages.add(scenarioMessage)
        }

        messages.add(textPrologueMessage)

        if (imagePrologueMessage != null) {
            messages.add(imagePrologueMessage)
        }

        if (videoPrologueMessage != null) {
            messages.add(videoPrologueMessage)
        }

        if (voicePrologueMessage != null) {
            messages.add(voicePrologueMessage)
        }

        scrollToEnd.value = true
    }
}
