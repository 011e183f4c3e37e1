/*
 * Builds the opening messages of a new conversation from the current roleInfo: an optional reset
 * marker, the scenario text, the prologue text, and optional image, video and audio prologue
 * items. Each prologue message is passed to insertMessage as soon as it is built. The messages
 * list only receives them later, in a coroutine launched on the Main dispatcher, in a fixed order.
 * Media items are skipped in review mode or when their field is null or empty, and VIP status
 * decides whether they get status "success" or "empty". The prologue text is also saved through
 * MessageManager and UserRoleListManager before the list is updated.
 */
package com.quanenor.ai.chat.viewmodel

import Commonalties.Tracker
import audit.AuditMode.isEnabled as isReviewMode
import chatmodel.ChatMessage
import chatmodel.Conversation
import com.quanenor.ai.chat.data.MessageManager
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.data.response.ChatItem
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
    val role = roleInfo
    // The "new_conversation" marker has an empty chatId and no items, and is added right away on
    // the calling coroutine, so it comes before the prologue messages that are added later on
    // Main.
    if (reset) {
        messages.add(
            ChatMessage(
                chatId = "",
                items = arrayListOf(),
                type = "new_conversation",
            )
        )
    }

    // A blank scenario yields null here, and the null check before adding to messages then leaves
    // it out.
    val scenarioMessage = if (role.scenario.isNotEmpty()) {
        ChatMessage(
            chatId = conversation.conversationId,
            status = "success",
            type = "role_scenario",
            items = arrayListOf(
                ChatItem(
                    type = "text",
                    content = role.scenario
                )
            )
        ).apply {
            insertMessage(this)
        }
    } else {
        null
    }

    // Unlike the scenario and media messages, the text prologue is built and inserted
    // unconditionally, even when role.prologue.text is empty.
    val textPrologueMessage = ChatMessage(
        chatId = conversation.conversationId,
        status = "success",
        type = "preset",
        items = arrayListOf(
            ChatItem(
                type = "text",
                content = role.prologue.text
            )
        )
    ).apply {
        insertMessage(this)
    }

    // A failed tracking call must not drop the already appended message
    val imagePrologueMessage = runCatching {
        // Review mode hides media prologues completely: no message is built, inserted or tracked,
        // so imagePrologueMessage stays null.
        if (!isReviewMode() && !role.prologue.preview.isNullOrEmpty()) {
            ChatMessage(
                chatId = conversation.conversationId,
                type = "photo",
                items = arrayListOf(
                    ChatItem(
                        type = "img",
                        content = role.prologue.preview
                    )
                )
            ).apply {
                timestamp = System.currentTimeMillis()
                // A non-VIP user still receives the image message, but with status "empty" instead
                // of "success"; the video and audio branches apply the same rule.
                status = if (VipInfoManager.instance.isVip()) "success" else "empty"

                insertMessage(this)
            }.apply {
                runCatching {
                    Tracker.track(
                        "ud_chat_page_recv_img",
                        "50_recv_img",
                        RoleExploreFragment.currentEntrance
                    )
                }
            }

        } else {
            null
        }
    }.getOrNull()

    // Any exception while building or inserting makes getOrNull return null, so only this item is
    // left out of messages and the other prologue messages still appear.
    val videoPrologueMessage = runCatching {
        if (!isReviewMode() && !role.prologue.video.isNullOrEmpty()) {
            ChatMessage(
                chatId = conversation.conversationId,
                type = "video",
                items = arrayListOf(
                    ChatItem(
                        type = "video",
                        content = role.prologue.video
                    )
                )
            ).apply {

                timestamp = System.currentTimeMillis()
                status = if (VipInfoManager.instance.isVip()) "success" else "empty"


                insertMessage(this)
            }.apply {
                runCatching {
                    Tracker.track(
                        "ud_chat_page_recv_video",
                        "52_recv_video",
                        RoleExploreFragment.currentEntrance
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
                chatId = conversation.conversationId,
                type = "audio",
                items = arrayListOf(
                    ChatItem(
                        type = "audio",
                        content = role.prologue.voice
                    )
                )
            ).apply {
                // Unlike image and video, the audio message takes its timestamp from
                // AudioUtils.duration, not the current time.
                timestamp = AudioUtils.duration(role.prologue.voice)
                // This is the same VIP rule as for image and video, written with the condition
                // negated.
                status = if (!VipInfoManager.instance.isVip()) "empty" else "success"

                insertMessage(this)
            }.apply {
                runCatching {
                    // The tracked duration comes from a second AudioUtils.duration call on the
                    // same voice source.
                    Tracker.track(
                        "ud_chat_page_recv_voice",
                        "54_recv_audio",
                        RoleExploreFragment.currentEntrance,
                        duration = AudioUtils.duration(role.prologue.voice)
                    )
                }
            }

        } else {
            null
        }
    }.getOrNull()

    // Only the prologue text is passed to saveTexts, as a one-element list; the scenario and media
    // items are not included.
    MessageManager.saveTexts(conversation.conversationId, arrayListOf(role.prologue.text))

    // Records the role with the prologue text, the current time in milliseconds, and 0.
    UserRoleListManager.save(role.roleId, role.prologue.text, System.currentTimeMillis(), 0)

    // Because this is launch rather than a suspending call, the function can return before the
    // messages are added. The order is scenario, text, image, video, audio.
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

        // updateSignal is set to true only after all additions, inside the same Main coroutine, so
        // it follows the complete batch.
        updateSignal.value = true
    }
}
