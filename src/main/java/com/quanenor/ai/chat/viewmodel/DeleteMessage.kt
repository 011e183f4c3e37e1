/*
 * Deletes a stored message by id via ChatRepository, leaving the in-memory messages list
 * unchanged.
 */
package com.quanenor.ai.chat.viewmodel

import chatmodel.ChatMessage
import com.quanenor.ai.chat.data.repository.ChatRepository

/**
 * 删除一条聊天记录
 */
suspend fun ConversationViewModel.deleteMessage(message: ChatMessage) {
    val dao = ChatRepository.getInstance()
    dao.deleteMessage(message.id)
}
