package com.quanenor.ai.chat.help

import chatmodel.ChatMessage
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.repository.ChatRepository
import com.quanenor.ai.chat.data.request.ChatParams
import com.quanenor.ai.chat.data.response.ChatItem
import com.yolo.base.app.BaseApplication
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * Talks to the chat server (the chat_server_url setting): sends a role's question, stores the reply
 * through ChatRepository, and tells the role's listener as the reply streams in. Callbacks come on a
 * worker thread.
 */
object MessageHelper {

    interface Listener {
        /** The whole reply so far. */
        fun onStreamReceive(streamMessage: String)
        fun onMessageReceived(message: String, conversationId: String)
        fun onStartReceive()
        /** The stored messages that end the exchange, the reply last. */
        fun onReceivedEnd(conversationId: String, messages: List<ChatMessage>)
        fun onPhotoReceived(photo: List<String>, conversationId: String)
        fun onReceivedCancel(conversationId: String)
        fun onReceivedError(conversationId: String)
    }

    private val listeners = ConcurrentHashMap<String, Listener>()
    private val pending = ConcurrentHashMap<String, String>()
    private val calls = ConcurrentHashMap<String, HttpURLConnection>()

    /** The role's listener, until another one subscribes. */
    fun subscribe(roleId: String, listener: Listener) {
        listeners[roleId] = listener
    }

    fun hasPending(roleId: String): Boolean = pending.containsKey(roleId)

    fun pendingQuestion(roleId: String): String? = pending[roleId]

    /** Stops the reply that is arriving for the role, if any; the listener gets onReceivedCancel. */
    fun stopReceiving(roleId: String) {
        calls.remove(roleId)?.disconnect()
    }

    fun send(roleId: String, question: String?, conversationId: String, params: ChatParams) {
        pending[roleId] = question.orEmpty()
        thread { receive(roleId, conversationId, params, null) }
    }

    /**
     * Asks a stored question again. The reply is not streamed: at the end the listener gets the
     * question and the reply.
     */
    fun resend(roleId: String, question: ChatMessage, params: ChatParams) {
        thread { receive(roleId, question.chatId, params, question) }
    }

    /** Posts the body to the chat server and returns its answer; an error status throws. */
    fun post(path: String, body: JSONObject): String =
        open(path, body).inputStream.bufferedReader().use { it.readText() }

    private fun open(path: String, body: JSONObject): HttpURLConnection {
        val url = BaseApplication.appContext.getString(R.string.chat_server_url) + path
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return connection
    }

    private fun receive(roleId: String, conversationId: String, params: ChatParams, resent: ChatMessage?) {
        // Looked up at each call: the view model subscribes after send returns.
        val listener = { listeners[roleId] }
        var connection: HttpURLConnection? = null
        try {
            connection = open("/chat", params.toJson())
            calls[roleId] = connection
            val reader = connection.inputStream.bufferedReader()
            if (resent == null) listener()?.onStartReceive()
            val text = StringBuilder()
            val buffer = CharArray(256)
            while (true) {
                val count = reader.read(buffer)
                if (count < 0) break
                text.append(buffer, 0, count)
                if (resent == null) listener()?.onStreamReceive(text.toString())
            }
            reader.close()
            val reply = ChatMessage(0, conversationId, arrayListOf(ChatItem("text", text.toString())), "success", "server")
            reply.id = ChatRepository.getInstance().insertMessage(reply)
            pending.remove(roleId)
            calls.remove(roleId)
            listener()?.onMessageReceived(text.toString(), conversationId)
            listener()?.onReceivedEnd(conversationId, listOfNotNull(resent, reply))
        } catch (_: IOException) {
            pending.remove(roleId)
            // A call that stopReceiving took away was cancelled; any other failed.
            if (connection != null && calls.remove(roleId) == null) {
                listener()?.onReceivedCancel(conversationId)
            } else {
                listener()?.onReceivedError(conversationId)
            }
        }
    }
}
