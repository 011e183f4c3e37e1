/*
 * Holds the state of one chat page: the current conversation, the chosen role, and an in-memory
 * list of messages that the page redraws whenever updateSignal is set. A question is added to the
 * list as a user message followed by a "wait" placeholder, the user message is stored, and then a
 * background coroutine sends it through MessageHelper and subscribes a listener whose callbacks
 * are posted back to the main thread. Replies, errors, edits, deletions, retries and history
 * paging all change the same messages list and the isSending flag, and then signal a redraw.
 * roleInfo must be set before anything is sent, edited or loaded, and conversation must exist
 * before a question can be sent.
 */
package com.quanenor.ai.chat.viewmodel

import chatmodel.ChatMessage
import chatmodel.Conversation
import chatmodel.isFinished
import chatmodel.isRemovableBeforeSend
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.data.repository.ChatRepository
import com.quanenor.ai.chat.data.request.ChatParams
import com.quanenor.ai.chat.data.request.PushImageParams
import com.quanenor.ai.chat.data.response.ChatItem
import com.quanenor.ai.chat.data.response.PushImageResponse
import com.quanenor.ai.chat.data.response.RoleItem
import com.quanenor.ai.chat.help.MessageHelper
import com.quanenor.ai.chat.ui.chat.manager.ChatTimesManager
import com.quanenor.ai.chat.ui.chat.manager.ConversationIdManager
import com.quanenor.ai.chat.viewmodel.clearHistory as clearHistoryOf
import com.quanenor.ai.chat.viewmodel.deleteMessage as removeMessage
import logging.AppLogger
import clock.TimeSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConversationViewModel : ViewModel() {

    /**
     * Stays null until a conversation is loaded or created; sendQuestion, continueChat and
     * insertNewImage return without doing anything while it is null.
     */
    var conversation: Conversation? = null
    /**
     * Read without an isInitialized check by buildChatParams, sendMessageToServer, requestImage
     * and loadMore, so it must be assigned before any of these run.
     */
    lateinit var roleInfo: RoleItem
    /**
     * Only requestImage sets this, and nothing in this class clears it, so a view model requests
     * an image at most once.
     */
    private var imageRequested = false
    /**
     * Set to true when a question goes out or a pending one is resumed, and to false by
     * messageReceived and onMessageReceivedError.
     */
    var isSending = false

    val updateSignal = MutableLiveData<Boolean?>()
    val layoutSignal = MutableLiveData<Pair<Int, Int>>()
    val vipState = MutableLiveData<Boolean?>()
    /**
     * A plain ArrayList that the page reads after each updateSignal; the last entry decides how
     * retry, error and send paths behave.
     */
    val messages: MutableList<ChatMessage> = ArrayList<ChatMessage>()
    val inputEnabled = MutableLiveData<Boolean>()
    /** Older stored messages, once loadMore has put them at the top of messages. */
    val history = MutableSharedFlow<List<ChatMessage>>()
    /** Tells the page to draw the messages again. */
    val refreshed = MutableLiveData<Boolean>()
    private val tag = ConversationViewModel::class.java.getSimpleName()


    fun insertMessage(message: ChatMessage?) {
        viewModelScope.launch(Dispatchers.Main) {
            persistMessage(message)
        }
    }

    /**
     * An empty list allows sending; a prologue ("new_conversation") or "preset" message at the end
     * blocks it.
     */
    private fun canSend(): Boolean {
        val last = messages.lastOrNull() ?: return true
        return last.type != "new_conversation" && last.type != "preset"
    }

    /**
     * Returns without a callback if roleInfo is unset; otherwise it stores a conversation with an
     * empty title under a fresh id and assigns the conversation field before running block.
     */
    private fun createNewConversation(block: (Conversation) -> Unit) {
        viewModelScope.launch(Dispatchers.Main) {
            if (!::roleInfo.isInitialized) return@launch
            val roleID = roleInfo.roleId
            val conversationId = ConversationIdManager.newId()
            ChatRepository.getInstance().createConversation("", roleID, conversationId)
            val newConversation = Conversation(0, conversationId, "", roleID)
            conversation = newConversation
            block(newConversation)
        }
    }

    /**
     * The last argument is server time in whole seconds: for example, 1_700_000_000_987 ms divided
     * by 1000 gives 1_700_000_000, with the remainder dropped.
     */
    private fun buildChatParams(
        question: String?,
        conversationId: String?,
        replyAgain: Boolean?
    ): ChatParams {
        return ChatParams(
            question,
            conversationId,
            roleInfo.roleId,
            null,
            null,
            replyAgain,
            TimeSync.serverTimeMillis() / 1000
        )
    }

    /**
     * Has no replay, so a response emitted here reaches only collectors that are already active.
     */
    val pushImageFlow = MutableSharedFlow<PushImageResponse?>()

    fun setInputEnabled(enabled: Boolean) {
        inputEnabled.value = enabled
    }

    /**
     * Subscribes for the role's reply; each callback re-posts its work to the main thread. Any
     * exception thrown while subscribing is swallowed.
     */
    private fun handleMessage(question: String?) {
        try {
            MessageHelper.subscribe(roleInfo.roleId, object : MessageHelper.Listener {
                override fun onStreamReceive(streamMessage: String) {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@ConversationViewModel.onStreamReceive(streamMessage)
                    }
                }

                override fun onMessageReceived(message: String, conversationId: String) {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@ConversationViewModel.onMessageReceived()
                    }
                }

                override fun onStartReceive() {
                    viewModelScope.launch(Dispatchers.Main) {
                        this@ConversationViewModel.onStartReceive(question)
                    }
                }

                // Runs on the caller's thread: it records the last message's first text, or ""
                // when there is none, as a successful role record. It then stops receiving before
                // handing the messages to the main thread.
                override fun onReceivedEnd(conversationId: String, messages: List<ChatMessage>) {
                    if (!::roleInfo.isInitialized) return
                    try {
                        val chatMessage = messages.lastOrNull()
                        if (chatMessage != null) {
                            val firstItem = chatMessage.items.firstOrNull()
                            UserRoleListManager.updateRecord(
                                roleInfo.roleId,
                                firstItem?.content ?: "",
                                chatMessage.timestamp,
                                0,
                                "success"
                            )
                        }
                    } catch (_: Throwable) {
                    }
                    MessageHelper.stopReceiving(roleInfo.roleId)
                    viewModelScope.launch(Dispatchers.Main) {
                        this@ConversationViewModel.onReceivedEnd(messages)
                    }
                }

                // Photo and cancel events are ignored here.
                override fun onPhotoReceived(photo: List<String>, conversationId: String) {}
                override fun onReceivedCancel(conversationId: String) {}
                // The failed record uses the device clock, not TimeSync, and keeps the original
                // question.
                override fun onReceivedError(conversationId: String) {
                    if (!::roleInfo.isInitialized) return
                    UserRoleListManager.updateRecord(
                        roleInfo.roleId,
                        question,
                        System.currentTimeMillis(),
                        0,
                        "fail"
                    )
                    MessageHelper.stopReceiving(roleInfo.roleId)
                    viewModelScope.launch(Dispatchers.Main) {
                        this@ConversationViewModel.onReceivedError(question, conversationId)
                    }
                }
            })
        } catch (_: Throwable) {
        }
    }

    /**
     * Creates the conversation first, then runs the two-argument overload on the Default
     * dispatcher with the new conversation and reset.
     */
    fun createNewConversationWithPrologue(showDialog: Boolean = false, reset: Boolean = false) {
        createNewConversation { conv ->
            viewModelScope.launch(Dispatchers.Default) {
                createNewConversationWithPrologue(reset, conv)
            }
        }
    }

    /**
     * If the last message is a server reply, it is marked "fail". If it is a wait placeholder, it
     * is replaced by a failed server message that says the role did not respond and carries the
     * question for a later resend. Any other type is left alone, but a redraw is still signalled.
     */
    fun onMessageReceivedError(question: String?, conversationId: String) {
        viewModelScope.launch(Dispatchers.Main) {
            isSending = false
            val last = messages[messages.lastIndex]
            if (last.type == "server") {
                last.status = "fail"
            } else if (last.type == "wait") {
                messages.removeLast()
                messages.add(
                    ChatMessage(
                        0, conversationId, arrayListOf(
                            ChatItem(
                                "text",
                                roleInfo.roleName + " did not respond"
                            )
                        ), "fail", "server", question
                    )
                )
            }
            updateSignal.value = true
        }
    }

    /**
     * Only when MessageHelper has a pending, non-null question for the role: it rebuilds the user
     * message and wait placeholder, then subscribes again without sending a second time.
     */
    private fun resumePendingMessage() {
        if (!::roleInfo.isInitialized) return
        val roleId = roleInfo.roleId
        if (MessageHelper.hasPending(roleId)) {
            val pending = MessageHelper.pendingQuestion(roleId) ?: return
            isSending = true
            messages.add(
                ChatMessage(
                    0, "", arrayListOf(
                        ChatItem(
                            "text",
                            pending
                        )
                    ), null, "user"
                )
            )
            messages.add(
                ChatMessage(
                    0,
                    "",
                    ArrayList<ChatItem>(),
                    null,
                    "wait",
                    pending
                )
            )
            updateSignal.value = true
            handleMessage(pending)
        }
    }

    // Removes the trailing unfinished messages and the last finished one before them; returns their ids.
    private fun removeUnfinishedTail(): MutableList<Long> {
        val ids = ArrayList<Long>()
        var last = messages.lastOrNull()
        while (last != null && !isFinished(last)) {
            ids.add(last.id)
            messages.removeLast()
            last = messages.lastOrNull()
        }
        // After the loop, last is either null or finished. For example, with [A✓, B✓, C…, D…] the
        // loop removes D and C, this step removes B, the ids come back as [D, C, B], and A stays.
        if (last != null && isFinished(last)) {
            ids.add(last.id)
            messages.removeLast()
        }
        return ids
    }

    /**
     * Posted to the main thread, so the flag reset and the redraw happen in the same order as
     * other main-thread updates.
     */
    fun messageReceived() {
        viewModelScope.launch(Dispatchers.Main) {
            isSending = false
            updateSignal.value = true
        }
    }

    /**
     * Sends first and subscribes afterwards, both on the Default dispatcher; isSending is set
     * there as well.
     */
    private fun sendMessageToServer(question: String?, conversation: Conversation, replyAgain: Boolean?) {
        viewModelScope.launch(Dispatchers.Default) {
            isSending = true
            MessageHelper.send(
                roleInfo.roleId,
                question,
                conversation.conversationId,
                buildChatParams(question, conversation.conversationId, replyAgain)
            )
            handleMessage(question)
        }
    }

    /**
     * The first item's text is changed in place before the lookup below, so the edited message is
     * found by id.
     */
    fun editUserAnswer(messageId: Long, answer: String) {
        val item = messages.firstOrNull { it.id == messageId }
        if (item == null) {
            AppLogger.warn("editUserAnswer", "item message is null")
            return
        }
        item.items.firstOrNull()?.content = answer
        viewModelScope.launch {
            try {
                // Drop the edited message and everything after it, then ask again.
                val deleteMessages = messages.filterIndexed { index, _ ->
                    index >= messages.indexOfFirst { it.id == messageId }
                }
                val ids = ArrayList<Long>()
                for (message in deleteMessages) {
                    messages.remove(message)
                    ids.add(message.id)
                }
                ChatRepository.getInstance().deleteMessages(ids)
                updateSignal.value = true
                sendQuestion(answer, false)
            } catch (_: Throwable) {
            }
        }
    }

    /**
     * The list is updated and redrawn at once; the stored copy is written later from a shallow
     * copy of the item list.
     */
    fun editRoleAnswer(messageId: Long, answer: String) {
        val item = messages.firstOrNull { it.id == messageId }
        if (item == null) {
            AppLogger.warn("editRoleAnswer", "item message is null")
            return
        }
        item.items.firstOrNull()?.content = answer
        updateSignal.value = true
        val newItems = ArrayList(item.items)
        viewModelScope.launch {
            editRoleAnswer(messageId, newItems)
        }
    }

    fun deleteMessage(message: ChatMessage) {
        viewModelScope.launch {
            removeMessage(message)
        }
    }

    /**
     * The unfinished tail is removed and redrawn synchronously, and the removed ids are handed to
     * the resend step on the main thread.
     */
    fun resendWhenError() {
        val deleteMessageIds = removeUnfinishedTail()
        updateSignal.value = true
        viewModelScope.launch(Dispatchers.Main) {
            ResendWhenErrorLambda(deleteMessageIds)(this)
        }
    }

    /**
     * Rebuilt on each read from photo messages whose status is "empty" or "success", using the
     * first item of each. Every "_preview" is removed, so "a/b_preview.jpg" becomes "a/b.jpg".
     */
    val photoPreviews: MutableList<String>
        get() {
            val previews = ArrayList<String>()
            for (message in messages) {
                if (message.type == "photo" && (message.status == "empty" || message.status == "success")) {
                    previews.add(message.items.first().content.replace("_preview", ""))
                }
            }
            return previews
        }

    /**
     * Waits 500 ms, then passes each push-image response to pushImageResponseReceived; errors in
     * the flow go to RequestImageCatchLambda, and the values reach RequestImageCollector.
     */
    fun requestImage() {
        if (imageRequested) return
        imageRequested = true
        isSending = true
        viewModelScope.launch {
            delay(500)
            val imageFlow =
                ChatRepository.getInstance().pushImage(PushImageParams(roleInfo.roleId))
                    .onEach { pushImageResponseReceived(this@ConversationViewModel, it) }
                    .catch(RequestImageCatchLambda(this@ConversationViewModel))
            imageFlow.collect(RequestImageCollector(this@ConversationViewModel))
        }
    }

    /**
     * Does nothing while canSend is false; a trailing "retry_response" is dropped before a new
     * conversation with a prologue is started with reset.
     */
    fun retryLastQuestion() {
        if (!canSend()) return
        val lastMessage = messages.lastOrNull()
        if (lastMessage != null && lastMessage.type == "retry_response") {
            messages.removeLast()
        }
        createNewConversationWithPrologue(reset = true)
    }

    fun initConversation(roleId: String, isLatest: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            loadConversation(roleId, this@ConversationViewModel, isLatest)
        }
    }

    /**
     * Order matters here. A removable last message is dropped, the user message is added with
     * status "empty" and stored, a time is used, and only then is the wait placeholder added and
     * the question sent. The placeholder holds the question and is not stored.
     */
    fun sendQuestion(message: String, replyAgain: Boolean?) {
        val conversation = conversation ?: return
        val lastMessage = messages.lastOrNull()
        if (lastMessage != null && isRemovableBeforeSend(lastMessage)) {
            messages.remove(lastMessage)
        }
        messages.add(
            ChatMessage(
                0,
                conversation.conversationId,
                arrayListOf(
                    ChatItem(
                        "text",
                        message
                    )
                ),
                "empty",
                "user"
            )
        )
        persistMessage(messages.last())
        ChatTimesManager.useTime()
        messages.add(
            ChatMessage(
                0,
                conversation.conversationId,
                ArrayList<ChatItem>(),
                null,
                "wait",
                message
            )
        )
        updateSignal.value = true
        // Saves the role before the send, so it is listed even if the reply fails.
        UserRoleListManager.saveRole(roleInfo)
        sendMessageToServer(message, conversation, replyAgain)
    }

    fun clearHistory(roleId: String) {
        viewModelScope.launch {
            clearHistoryOf(roleId)
        }
    }

    /**
     * Returns when there is no conversation; the snapshot conv is what the image is stored under.
     */
    fun insertNewImage(preview: String) {
        val conv = conversation ?: return
        viewModelScope.launch {
            persistNewImage(preview, conv, this@ConversationViewModel)
        }
    }

    /**
     * Returns quietly when roleInfo is unset; any exception from MessageHelper is swallowed.
     */
    fun stopReceiving() {
        try {
            if (!::roleInfo.isInitialized) return
            MessageHelper.stopReceiving(roleInfo.roleId)
        } catch (_: Throwable) {
        }
    }

    /**
     * Stops the role's stream so that no listener callbacks keep posting into a cleared view
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        stopReceiving()
    }

    /**
     * Photo and video messages in "empty" or "expire" status are set to "success" both in memory
     * and in the repository, then redrawn once.
     */
    fun checkPhotoMessageWhenVip() {
        viewModelScope.launch(Dispatchers.Main) {
            messages.forEach {
                if (it.type == "photo" || it.type == "video") {
                    if (it.status == "empty" || it.status == "expire") {
                        it.status = "success"
                        ChatRepository.getInstance().updateMessageStatus(
                            it.id,
                            "success"
                        )
                    }
                }
            }
            updateSignal.value = true
        }
    }

    /** Asks the role to go on: the reply follows a wait placeholder, with no question of the user's shown. */
    fun continueChat() {
        val conversation = conversation ?: return
        // Unlike sendQuestion, no user message is added or stored, and nothing at the end of the
        // list is removed first.
        messages.add(ChatMessage(0, conversation.conversationId, ArrayList(), null, "wait", CONTINUE_QUESTION))
        updateSignal.value = true
        ChatTimesManager.useTime()
        sendMessageToServer(CONTINUE_QUESTION, conversation, false)
    }

    /**
     * Puts the page of stored messages before first at the top of messages and emits it on history;
     * nothing when first is not the first message shown or has nothing stored before it.
     */
    suspend fun loadMore(first: ChatMessage?) {
        // Loads every stored message of the role on IO and works on the result on the main thread.
        val stored = withContext(Dispatchers.IO) { ChatRepository.getInstance().messages(roleInfo.roleId) }
        withContext(Dispatchers.Main) {
            val end = stored.indexOfFirst { it.id == first?.id }
            // A result of -1 (first not stored) or 0 (nothing older) stops here. So does a first
            // that is no longer the head of the list, for example after it changed during the
            // load.
            if (end <= 0 || messages.firstOrNull() !== first) return@withContext
            // If HISTORY_PAGE were 20 and end were 30, this takes stored[10..29]; with end 5 it
            // takes stored[0..4].
            val older = stored.subList(maxOf(0, end - HISTORY_PAGE), end)
            messages.addAll(0, older)
            history.emit(older)
        }
    }

    /**
     * Pages back from whatever message is currently at the top of the list.
     */
    suspend fun loadMoreHistory() = loadMore(messages.firstOrNull())

    /** A video message was shown: the player streams it from its path, so the page only draws it again. */
    fun loadVideoAfterShow() {
        viewModelScope.launch(Dispatchers.Main) { refreshed.value = true }
    }
}
