/*
 * Deletes the role's stored history via ChatRepository, then empties messages and sets
 * updateSignal true.
 */
package com.quanenor.ai.chat.viewmodel

import com.quanenor.ai.chat.data.repository.ChatRepository

/**
 * 清除聊天记录
 */
suspend fun ConversationViewModel.clearHistory(roleId: String) {
    val dao = ChatRepository.getInstance()
    dao.deleteRoleHistory(roleId)

    messages.clear()

    updateSignal.value = true
}
