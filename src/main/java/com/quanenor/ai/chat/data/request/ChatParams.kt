/*
 * Carries one chat request and turns it into the JSON body. JSONObject.put with a null value
 * removes the key, so a null question, conversation id, user field or replyAgain is left out of
 * the body.
 */
package com.quanenor.ai.chat.data.request

import org.json.JSONObject

/** A question for the chat server; timestamp is in seconds. */
class ChatParams(
    val question: String?,
    val conversationId: String?,
    val roleId: String,
    val userName: String?,
    val userGender: Int?,
    val replyAgain: Boolean?,
    val timestamp: Long,
) {
    fun toJson(): JSONObject = JSONObject().put("question", question).put("conversation_id", conversationId)
        .put("role_id", roleId).put("user_name", userName).put("user_gender", userGender)
        .put("reply_again", replyAgain).put("timestamp", timestamp)
}
