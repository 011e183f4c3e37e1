package com.quanenor.ai.chat.viewmodel

import chatmodel.ChatMessage
import chatmodel.Conversation
import com.quanenor.ai.chat.data.repository.ChatRepository
import com.quanenor.ai.chat.data.response.ChatItem
import com.quanenor.ai.chat.ui.subscription.VipInfoManager

/** Stores the message; storage gives it its id. */
fun persistMessage(message: ChatMessage?) {
    message ?: return
    message.id = ChatRepository.getInstance().insertMessage(message)
}

/**
 * Shows the role's stored messages and goes on with its latest conversation; a role with none gets
 * a new conversation and its prologue. The chats live on the device alone, so isLatest (a fresh
 * copy or not) loads the same.
 */
fun loadConversation(roleId: String, viewModel: ConversationViewModel, isLatest: Boolean) {
    val repository = ChatRepository.getInstance()
    val conversation = repository.latestConversation(roleId)
    val stored = repository.messages(roleId)
    if (conversation == null || stored.isEmpty()) {
        viewModel.createNewConversationWithPrologue()
        return
    }
    viewModel.conversation = conversation
    viewModel.messages.addAll(stored)
    viewModel.updateSignal.value = true
}

/** Stores and shows a photo that the role sent; it stays locked for a user who is not VIP. */
fun persistNewImage(preview: String, conversation: Conversation, viewModel: ConversationViewModel) {
    val status = if (VipInfoManager.instance.isVip()) "success" else "empty"
    val message = ChatMessage(0, conversation.conversationId, arrayListOf(ChatItem("img", preview)), status, "photo")
    persistMessage(message)
    viewModel.messages.add(message)
    viewModel.updateSignal.value = true
}

/** Drops the wait placeholder or the generating reply at the end: the stored reply takes its place. */
fun ConversationViewModel.clearWaiting() {
    while (messages.lastOrNull()?.let { it.type == "wait" || it.status == "generating" } == true) {
        messages.removeLast()
    }
}
