/*
 * Saves the new chat items for the entry with this id through the shared ChatRepository instance.
 */
package com.quanenor.ai.chat.viewmodel

import com.quanenor.ai.chat.data.repository.ChatRepository
import com.quanenor.ai.chat.data.response.ChatItem

suspend fun ConversationViewModel.editRoleAnswer(id: Long,newContent: ArrayList<ChatItem>) {
    val chatRepository = ChatRepository.getInstance()
    chatRepository.updateContent(id,newContent)
}
