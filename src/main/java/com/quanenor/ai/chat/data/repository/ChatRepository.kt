/*
 * Persists conversations and messages in a SQLite database named chat.db, through one process-wide
 * instance built on the application context. A message links to its conversation only by text: its
 * chat_id equals a conversation's conversation_id, and the role queries join on that. Each
 * message's items are stored as a JSON array of type/content pairs, and message() rebuilds them
 * for every read. resendMessage reads a stored question back and hands it to MessageHelper, while
 * pushImage posts to the server lazily inside a Flow.
 */
package com.quanenor.ai.chat.data.repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import chatmodel.ChatMessage
import chatmodel.Conversation
import clock.TimeSync
import com.quanenor.ai.chat.data.request.ChatParams
import com.quanenor.ai.chat.data.request.PushImageParams
import com.quanenor.ai.chat.data.response.ChatItem
import com.quanenor.ai.chat.data.response.PushImageResponse
import com.quanenor.ai.chat.help.MessageHelper
import com.yolo.base.app.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's storage of conversations and messages (SQLite; storage assigns the ids). It also asks
 * the chat server for a role's new photo and resends a stored question.
 */
class ChatRepository private constructor(context: Context) : SQLiteOpenHelper(context, "chat.db", null, 1) {

    /**
     * Runs once, when chat.db is first created; the two tables are tied only by matching text
     * values, not by a declared key.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE conversations (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "conversation_id TEXT NOT NULL, title TEXT NOT NULL, role_id TEXT NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id TEXT NOT NULL, " +
                "items TEXT NOT NULL, status TEXT, type TEXT NOT NULL, time INTEGER NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Returns the new row id, which SQLiteDatabase.insert gives as -1 when the insert fails;
     * conversationId is the value that messages later store as chat_id.
     */
    fun createConversation(title: String, roleId: String, conversationId: String): Long {
        val values = ContentValues()
        values.put("conversation_id", conversationId)
        values.put("title", title)
        values.put("role_id", roleId)
        return writableDatabase.insert("conversations", null, values)
    }

    /** Stores the message and returns the id that storage gives it. */
    fun insertMessage(message: ChatMessage): Long {
        val values = ContentValues()
        values.put("chat_id", message.chatId)
        values.put("items", itemsJson(message.items))
        values.put("status", message.status)
        values.put("type", message.type)
        values.put("time", message.timestamp)
        return writableDatabase.insert("messages", null, values)
    }

    /**
     * Takes the role's newest conversation as the one with the highest id: with rows 3 and 7 for a
     * role, row 7 is returned, and null when the role has none.
     */
    fun latestConversation(roleId: String): Conversation? = readableDatabase.rawQuery(
        "SELECT id, conversation_id, title FROM conversations WHERE role_id = ? ORDER BY id DESC LIMIT 1",
        arrayOf(roleId)
    ).use { if (it.moveToFirst()) Conversation(it.getLong(0), it.getString(1), it.getString(2), roleId) else null }

    /** The role's stored messages, of all its conversations, in order. */
    fun messages(roleId: String): List<ChatMessage> {
        val sql = "SELECT m.id, m.chat_id, m.items, m.status, m.type, m.time FROM messages m " +
            "JOIN conversations c ON c.conversation_id = m.chat_id WHERE c.role_id = ? ORDER BY m.id"
        // Rows come back in id order, which is insertion order across all of the role's
        // conversations; a message whose chat_id matches no conversation is left out.
        return readableDatabase.rawQuery(sql, arrayOf(roleId)).use {
            val list = ArrayList<ChatMessage>()
            while (it.moveToNext()) list.add(message(it))
            list
        }
    }

    fun deleteMessage(id: Long) {
        writableDatabase.delete("messages", "id = ?", arrayOf(id.toString()))
    }

    fun deleteMessages(ids: List<Long>) {
        // Deletes one id at a time; an empty list deletes nothing and an unknown id is skipped
        // without error.
        ids.forEach(::deleteMessage)
    }

    /** Deletes every message of the role; its conversations stay. */
    fun deleteRoleHistory(roleId: String) {
        // The conversation rows stay, so latestConversation still finds the role's last
        // conversation after its history is cleared.
        writableDatabase.delete(
            "messages",
            "chat_id IN (SELECT conversation_id FROM conversations WHERE role_id = ?)",
            arrayOf(roleId)
        )
    }

    fun updateContent(id: Long, items: List<ChatItem>) {
        update(id, "items", itemsJson(items))
    }

    fun updateMessageStatus(id: Long, status: String) {
        update(id, "status", status)
    }

    /** Asks the chat server for a new photo of the role: one response, or the request's error. */
    fun pushImage(params: PushImageParams): Flow<PushImageResponse> = flow {
        // Runs only when the flow is collected, and on the IO dispatcher; a reply that is not a
        // JSON object or has no preview field throws JSONException to the collector.
        val answer = JSONObject(MessageHelper.post("/image", JSONObject().put("role_id", params.roleId)))
        emit(PushImageResponse(answer.getString("preview")))
    }.flowOn(Dispatchers.IO)

    /** Asks the stored question with this id again; its role's listener gets the reply. */
    fun resendMessage(id: Long) {
        // use closes the cursor, and the else return leaves resendMessage, doing nothing, when no
        // message has this id or it belongs to no conversation. Column 6 is the joined role_id,
        // after the six columns that message() reads.
        val (question, roleId) = readableDatabase.rawQuery(
            "SELECT m.id, m.chat_id, m.items, m.status, m.type, m.time, c.role_id FROM messages m " +
                "JOIN conversations c ON c.conversation_id = m.chat_id WHERE m.id = ?",
            arrayOf(id.toString())
        ).use { if (it.moveToFirst()) message(it) to it.getString(6) else return }
        // The first item's text is the question; with no items it is null.
        val text = question.items.firstOrNull()?.content
        // replyAgain is true and timestamp is in seconds: 12,345 ms becomes 12 after the integer
        // division.
        MessageHelper.resend(
            roleId,
            question,
            ChatParams(text, question.chatId, roleId, null, null, true, TimeSync.serverTimeMillis() / 1000)
        )
    }

    private fun update(id: Long, column: String, value: String) {
        val values = ContentValues()
        values.put(column, value)
        writableDatabase.update("messages", values, "id = ?", arrayOf(id.toString()))
    }

    private fun itemsJson(items: List<ChatItem>): String =
        JSONArray(items.map { JSONObject().put("type", it.type).put("content", it.content) }).toString()

    /**
     * Reads columns by position, so every query feeding it must select id, chat_id, items, status,
     * type and time in that order.
     */
    private fun message(cursor: Cursor): ChatMessage {
        val json = JSONArray(cursor.getString(2))
        val items = ArrayList<ChatItem>()
        for (i in 0 until json.length()) {
            items.add(ChatItem(json.getJSONObject(i).getString("type"), json.getJSONObject(i).getString("content")))
        }
        return ChatMessage(cursor.getLong(0), cursor.getString(1), items, cursor.getString(3), cursor.getString(4))
            .apply { timestamp = cursor.getLong(5) }
    }

    companion object {
        @Volatile
        private var instance: ChatRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside the lock stops two threads from building two helpers.
         */
        fun getInstance(): ChatRepository = instance ?: synchronized(this) {
            instance ?: ChatRepository(BaseApplication.appContext).also { instance = it }
        }
    }
}
