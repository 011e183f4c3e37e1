package com.quanenor.ai.chat.viewmodel

import androidx.lifecycle.viewModelScope
import chatmodel.ChatMessage
import com.quanenor.ai.chat.data.repository.ChatRepository
import com.quanenor.ai.chat.ui.chat.manager.ChatTimesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** How many stored messages the chat shows at first, and adds each time older history loads. */
const val HISTORY_PAGE = 20

/** What the chat page asks when the user wants the role to go on. */
const val CONTINUE_QUESTION = "Go on."

/** Asks the role to go on: the reply follows a wait placeholder, with no question of the user's shown. */
fun ConversationViewModel.continueChat() {
    val conversation = conversation ?: return
    messages.add(ChatMessage(0, conversation.conversationId, ArrayList(), null, "wait", CONTINUE_QUESTION))
    updateSignal.value = true
    ChatTimesManager.useTime()
    sendMessageToServer(CONTINUE_QUESTION, conversation, false)
}

/**
 * Puts the page of stored messages before first at the top of messages and emits it on history;
 * nothing when first is not the first message shown or has nothing stored before it.
 */
suspend fun ConversationViewModel.loadMore(first: ChatMessage?) {
    val stored = withContext(Dispatchers.IO) { ChatRepository.getInstance().messages(roleInfo.roleId) }
    withContext(Dispatchers.Main) {
        val end = stored.indexOfFirst { it.id == first?.id }
        if (end <= 0 || messages.firstOrNull() !== first) return@withContext
        val older = stored.subList(maxOf(0, end - HISTORY_PAGE), end)
        messages.addAll(0, older)
        history.emit(older)
    }
}

suspend fun ConversationViewModel.loadMoreHistory() = loadMore(messages.firstOrNull())

/** A video message was shown: the player streams it from its path, so the page only draws it again. */
fun ConversationViewModel.loadVideoAfterShow() {
    viewModelScope.launch(Dispatchers.Main) { refreshed.value = true }
}
