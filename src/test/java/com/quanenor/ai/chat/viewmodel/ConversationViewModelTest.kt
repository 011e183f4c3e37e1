/*
 * Runs ConversationViewModel against the loopback ChatServer and checks both the messages in
 * memory and those stored by the ChatRepository singleton. Before each test, every role's stored
 * history is deleted, so open() builds each prologue from nothing. Audit mode, VIP state and the
 * server's failing flag are shared objects, and @After puts all three back. Waits go through
 * await() with a condition on the messages, because replies arrive from server threads.
 */
package com.quanenor.ai.chat.viewmodel

import androidx.lifecycle.viewModelScope
import audit.AuditMode
import chatserver.ChatServer
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.await
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.data.repository.ChatRepository
import com.quanenor.ai.chat.data.response.PushImageResponse
import com.quanenor.ai.chat.ui.subscription.VipInfoManager
import com.yolo.base.app.BaseApplication
import java.net.URI
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationViewModelTest {

    /**
     * A getter, so each use calls getInstance() again.
     */
    private val repository get() = ChatRepository.getInstance()

    @Before
    fun startServer() {
        ChatServer.start(URI(BaseApplication.appContext.getString(R.string.chat_server_url)).port)
        UserRoleListManager.roles.forEach { repository.deleteRoleHistory(it.roleId) }
    }

    @After
    fun reset() {
        ChatServer.failing = false
        AuditMode.enabled = false
        VipInfoManager.instance.setVip(false)
    }

    /**
     * Sets roleInfo from the role list, then starts the conversation and waits for its first
     * messages. An unknown role id throws at the !!.
     */
    private fun open(roleId: String) = ConversationViewModel().apply {
        roleInfo = UserRoleListManager.getRoleItem(roleId)!!
        initConversation(roleId, true)
        await("the chat") { messages.isNotEmpty() }
    }

    /**
     * A reply is finished when the last message is a server message whose status is success.
     */
    private fun ConversationViewModel.awaitReply() =
        await("the reply") { messages.last().let { it.type == "server" && it.status == "success" } }

    private fun types(vm: ConversationViewModel) = vm.messages.map { it.type }

    private fun storedIds(roleId: String) = repository.messages(roleId).map { it.id }

    @Test
    fun openShowsAndStoresThePrologueAndLoadsItAgain() {
        val vm = open("mia")
        assertEquals(listOf("role_scenario", "preset", "photo", "video", "audio"), types(vm))
        // locked for a user who is not VIP
        assertEquals(listOf("empty", "empty", "empty"), vm.messages.drop(2).map { it.status })
        // Stored ids match the shown ids in order, so the whole prologue was saved. The second
        // open() loads the same ids instead of making a new prologue.
        assertEquals(vm.messages.map { it.id }, storedIds("mia"))
        assertEquals(vm.messages.map { it.id }, open("mia").messages.map { it.id })

        // With audit mode on, leo's prologue is only the preset; without it, leo also gets a
        // photo, as the next test shows.
        AuditMode.enabled = true
        assertEquals(listOf("preset"), types(open("leo")))
    }

    @Test
    fun sendStreamsTheReplyAndStoresIt() {
        val vm = open("sam")
        // A long question makes a long reply, which streams for over a second.
        val words = (1..30).map { "day$it" }
        vm.sendQuestion(words.joinToString(" "), false)
        val partial = mutableListOf<String>()
        await("the reply") {
            val last = vm.messages.last()
            // Collects the content of the reply while it is still generating, to prove it arrived
            // in pieces.
            if (last.status == "generating") partial += last.items[0].content
            last.status == "success"
        }
        val reply = "You said \"${words.joinToString(" ")}\". That is 30 words; backwards: ${words.reversed().joinToString(" ")}."
        assertEquals(reply, vm.messages.last().items[0].content)
        // At least one partial must be a non-empty strict prefix of the final reply, which shows
        // the reply streamed rather than arriving whole.
        assertTrue(partial.toString(), partial.any { it.isNotEmpty() && it != reply && reply.startsWith(it) })
        assertEquals(listOf("preset", "user", "server"), types(vm))
        assertFalse(vm.isSending)
        assertEquals(vm.messages.map { it.id }, storedIds("sam"))
        assertEquals(reply, UserRoleListManager.getRecord("sam")!!.text)
    }

    @Test
    fun failedReplyKeepsTheQuestionAndResendGetsAReply() {
        val vm = open("leo")
        ChatServer.failing = true
        vm.sendQuestion("are the ruins far", false)
        // With failing set, every server call answers 500, so the reply ends with status "fail".
        await("the failure") { vm.messages.last().status == "fail" }
        assertEquals("Leo did not respond", vm.messages.last().items[0].content)
        // The failed message keeps the question in features, which is what a resend can send
        // again.
        assertEquals("are the ruins far", vm.messages.last().features)
        assertFalse(vm.isSending)
        // Index 2 is the user's question, after leo's preset and photo.
        val question = vm.messages[2]
        assertEquals(question.id, storedIds("leo").last())

        ChatServer.failing = false
        // The resent reply opens with "Once more", and the question keeps its id, so no second
        // user message was added.
        vm.resendWhenError()
        vm.awaitReply()
        assertEquals(listOf("preset", "photo", "user", "server"), types(vm))
        assertEquals(question.id, vm.messages[2].id)
        assertTrue(vm.messages.last().items[0].content.startsWith("Once more: you said \"are the ruins far\""))
        assertEquals(vm.messages.map { it.id }, storedIds("leo"))
    }

    @Test
    fun editRegenerateDeleteClearAndReset() {
        val vm = open("luna")
        vm.sendQuestion("I missed you", false)
        vm.awaitReply()
        vm.editRoleAnswer(vm.messages.last().id, "Edited")
        assertEquals("Edited", vm.messages.last().items[0].content)
        assertEquals("Edited", repository.messages("luna").last().items[0].content)

        // Editing the user message at index 2 asks for a new reply. The types stay four long
        // afterwards, so the old reply was replaced, not kept.
        vm.editUserAnswer(vm.messages[2].id, "just passing by")
        vm.awaitReply()
        assertEquals(listOf("preset", "photo", "user", "server"), types(vm))
        assertEquals("just passing by", vm.messages[2].items[0].content)
        assertEquals(vm.messages.map { it.id }, storedIds("luna"))

        vm.deleteMessage(vm.messages.last())
        assertEquals(vm.messages.dropLast(1).map { it.id }, storedIds("luna"))

        vm.clearHistory("luna")
        assertEquals(0, vm.messages.size)
        assertEquals(0, storedIds("luna").size)

        val before = vm.conversation!!.conversationId
        // After clearHistory, this starts a new conversation with a new id. Its first message,
        // "new_conversation", is shown but not stored, hence drop(1).
        vm.retryLastQuestion()
        await("the new prologue") { vm.messages.size == 3 }
        assertEquals(listOf("new_conversation", "preset", "photo"), types(vm))
        assertNotEquals(before, vm.conversation!!.conversationId)
        assertEquals(vm.messages.drop(1).map { it.id }, storedIds("luna"))
    }

    @Test
    fun imageRequestReachesTheFlowOnceAndVipUnlocksPhotos() {
        val vm = open("nova")
        val responses = mutableListOf<PushImageResponse?>()
        // Collecting in viewModelScope gathers every emission of the flow into responses.
        vm.viewModelScope.launch { vm.pushImageFlow.collect { responses += it } }
        vm.requestImage()
        await("the image") { responses.isNotEmpty() }
        // A condition that is already true, used to pass through await once more before the count
        // is checked. A second emission would then make the size 2.
        await("any further emission") { true }
        assertEquals(1, responses.size)
        val preview = responses[0]!!.preview
        await("the photo") { vm.messages.last().items[0].content == preview }
        assertEquals("empty", vm.messages.last().status)
        // photoPreviews holds the full-size address: the preview's name without "_preview".
        assertEquals(preview.replace("_preview", ""), vm.photoPreviews.last())

        VipInfoManager.instance.setVip(true)
        vm.checkPhotoMessageWhenVip()
        await("the unlock") { vm.messages.last().status == "success" }
        // Once VIP, both photos, the one from the prologue and the requested one, are stored with
        // status success.
        assertEquals(listOf("success", "success"), repository.messages("nova").filter { it.type == "photo" }.map { it.status })

        ChatServer.failing = true
        val failing = open("sam")
        val none = mutableListOf<PushImageResponse?>()
        failing.viewModelScope.launch { failing.pushImageFlow.collect { none += it } }
        failing.requestImage()
        await("the failure") { none.isNotEmpty() }
        // A failing image request emits exactly one null and nothing else.
        assertNull(none.single())
    }
}
