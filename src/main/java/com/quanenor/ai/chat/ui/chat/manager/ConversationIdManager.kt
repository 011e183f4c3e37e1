package com.quanenor.ai.chat.ui.chat.manager

import java.util.UUID

/** Gives each new conversation its id. */
object ConversationIdManager {
    fun newId(): String = UUID.randomUUID().toString()
}
