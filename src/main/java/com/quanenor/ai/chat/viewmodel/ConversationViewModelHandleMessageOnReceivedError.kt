/*
 * Passes a failed reply's question and conversation id to onMessageReceivedError.
 */
package com.quanenor.ai.chat.viewmodel

suspend fun ConversationViewModel.onReceivedError(question: String?, conversationId: String) {
    onMessageReceivedError(question,conversationId)
}
