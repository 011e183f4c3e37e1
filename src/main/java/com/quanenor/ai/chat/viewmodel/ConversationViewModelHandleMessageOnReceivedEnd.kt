/*
 * Finishes a reply by clearing sending and waiting state, appending the new messages and
 * signalling observers.
 */
package com.quanenor.ai.chat.viewmodel

suspend fun ConversationViewModel.onReceivedEnd(newMessages: List<chatmodel.ChatMessage>) {
    isSending = false
    clearWaiting()
    messages.addAll(newMessages)
    updateSignal.postValue(true)
}
