package chatmodel

import com.quanenor.ai.chat.data.response.ChatItem

/**
 * One message of a chat. type tells who or what it is (user, server, wait, preset, role_scenario,
 * photo, video, audio, new_conversation); id stays 0 until storage assigns one.
 */
class ChatMessage(
    var id: Long = 0,
    val chatId: String = "",
    val items: ArrayList<ChatItem> = arrayListOf(),
    var status: String? = null,
    val type: String = "",
    val features: String? = null,
) {
    var timestamp = System.currentTimeMillis()
}

/**
 * A reply still awaited (the wait placeholder), still arriving ("generating") or failed is
 * unfinished; every other message is finished.
 */
fun isFinished(message: ChatMessage): Boolean =
    message.type != "wait" && message.status != "generating" && message.status != "fail"

/** An unfinished message left at the end gives way to the next question. */
fun isRemovableBeforeSend(message: ChatMessage): Boolean = !isFinished(message)
