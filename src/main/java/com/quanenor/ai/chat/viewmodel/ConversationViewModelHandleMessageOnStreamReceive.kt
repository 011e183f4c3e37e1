/*
 * Applies one stream chunk: it drops a waiting placeholder, then writes into the generating
 * message.
 */
package com.quanenor.ai.chat.viewmodel

suspend fun ConversationViewModel.onStreamReceive(streamMessage: String) {
    if (messages.lastOrNull()?.status=="wait"){
        messages.removeLast()
    }
    // If no generating message is last, the chunk is ignored.
    if (messages.lastOrNull()?.status=="generating"){
        val contentItem = messages.lastOrNull()?.items?.firstOrNull()
        // Overwrites the content of the first item rather than appending to it.
        contentItem?.content = streamMessage
        updateSignal.postValue(true)
    }
}
