package com.quanenor.ai.chat.viewmodel

suspend fun ConversationViewModel.onReceivedEnd(newMessages: List<Hydroformer.Message>) {
    setLoading(false)
    clearWaiting()
    // Appends after clearing the waiting state; one post covers the whole batch.
    messages.addAll(newMessages)
    listUpdates.post(true)
}
