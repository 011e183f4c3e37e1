package com.quanenor.ai.chat.viewmodel

import com.quanenor.ai.chat.data.response.ChatItem

suspend fun ConversationViewModel.onStartReceive(question: String?) {
    // Replace the last entry with an empty server message that the stream fills in
    messages.removeLast()
    val contentItem = arrayListOf(ChatItem("text", ""))
    val newMessage = chatmodel.ChatMessage(type = "server",features = question,items = contentItem)
    // onStreamReceive writes only into a last message with this status.
    newMessage.status = "generating"
    messages.add(newMessage)
    updateSignal.postValue(true)
}
