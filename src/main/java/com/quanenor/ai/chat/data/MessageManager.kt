package com.quanenor.ai.chat.data

/** The texts a role has said in each conversation, kept for the running app. */
object MessageManager {
    private val texts = HashMap<String, MutableList<String>>()

    fun saveTexts(conversationId: String, newTexts: List<String>) {
        synchronized(texts) { texts.getOrPut(conversationId) { mutableListOf() }.addAll(newTexts) }
    }
}
