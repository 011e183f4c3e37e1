/*
 * Clears the sending flag, then hands off to messageReceived.
 */
package com.quanenor.ai.chat.viewmodel

suspend fun ConversationViewModel.onMessageReceived() {
    isSending = false
    messageReceived()
}
