/*
 * Tests the chat page, RoleConversationActivity with its one fragment and ConversationViewModel,
 * against the local chat server. It covers typing and streaming replies, refused sends, the count
 * of sends left, clearing, locked photos, video, renaming a custom role, continue and reset,
 * messages inserted while paused, and a detached page. Before each test the server is started on
 * the port from chat_server_url and every role's history is deleted. Every screen and view model a
 * test opens is recorded, so reset can wait for answers to end and destroy the screens.
 */
package com.quanenor.ai.chat.ui.main.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import chatmodel.ChatMessage
import chatserver.ChatServer
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.await
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.data.response.ChatItem
import com.quanenor.ai.chat.data.repository.ChatRepository
import com.quanenor.ai.chat.ui.conversation.ConversationChatAdapter
import com.quanenor.ai.chat.ui.conversation.RoleConversationActivity
import com.quanenor.ai.chat.ui.role.ChatRolePhotoActivity
import com.quanenor.ai.chat.ui.role.ChatRoleVideoActivity
import com.quanenor.ai.chat.ui.role.EditCustomRoleActivity
import com.quanenor.ai.chat.widgets.ContinueButton
import com.quanenor.ai.chat.ui.subscription.PurchaseActivity
import com.quanenor.ai.chat.ui.subscription.VipInfoManager
import com.quanenor.ai.chat.viewmodel.ConversationViewModel
import com.yolo.base.app.BaseApplication
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class RoleExploreFragmentTest {
    private lateinit var controller: ActivityController<RoleConversationActivity>
    private lateinit var activity: RoleConversationActivity
    private lateinit var viewModel: ConversationViewModel
    private val controllers = mutableListOf<ActivityController<*>>()
    private val viewModels = mutableListOf<ConversationViewModel>()

    @Before
    fun startServer() {
        // failing is shared server state, so each test starts with a server that answers.
        ChatServer.failing = false
        ChatServer.start(URI(BaseApplication.appContext.getString(R.string.chat_server_url)).port)
        // Deleting all saved histories makes each page open with only its prologue, not messages
        // left by an earlier test.
        UserRoleListManager.roles.forEach { ChatRepository.getInstance().deleteRoleHistory(it.roleId) }
    }

    /** Each page's answer ends and each screen is destroyed, so nothing of a test runs into the next. */
    @After
    fun reset() {
        viewModels.forEach { model ->
            await("the end of the answer") { !model.isSending && model.messages.none { it.type == "wait" || it.status == "generating" } }
        }
        // Screens are taken down in lifecycle order: pause, then stop, then destroy.
        controllers.forEach { it.pause().stop().destroy() }
        VipInfoManager.instance.setVip(false)
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { controllers += it }

    private fun open(roleId: String) {
        val intent = Intent(BaseApplication.appContext, RoleConversationActivity::class.java).putExtra("role_id", roleId)
        controller = start(RoleConversationActivity::class.java, intent)
        activity = controller.get()
        // The page's one fragment owns the view model; single() fails if the page holds any other
        // number of fragments.
        viewModel = ViewModelProvider(activity.supportFragmentManager.fragments.single())[ConversationViewModel::class.java]
        viewModels += viewModel
        await("the prologue") { shownTexts().isNotEmpty() }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    private fun holder(type: String): ConversationChatAdapter.Holder {
        val list = view<RecyclerView>(R.id.recycler_view)
        // indexOfFirst gives -1 when no message has the type, and findViewHolderForAdapterPosition
        // gives null for that or for a row not laid out. The cast then fails.
        return list.findViewHolderForAdapterPosition(viewModel.messages.indexOfFirst { it.type == type }) as ConversationChatAdapter.Holder
    }

    private fun shownTexts(): List<String> {
        val list = view<RecyclerView>(R.id.recycler_view)
        // Only laid-out children are read, so this is the bubbles on screen in order, not the
        // whole message list.
        return (0 until list.childCount).map { (list.getChildViewHolder(list.getChildAt(it)) as ConversationChatAdapter.Holder).text.text.toString() }
    }

    @Test
    fun typedMessageIsSentAndTheReplyStreamsIntoTheList() {
        open("sam")
        assertEquals("Sam", view<TextView>(R.id.role_name).text.toString())
        // "x10" is the number of sends left; one send brings it to "x9".
        assertEquals("x10", view<TextView>(R.id.times_text).text.toString())
        // A long question makes a long reply, which streams for over a second.
        val words = (1..30).map { "word$it" }
        val question = words.joinToString(" ")
        view<EditText>(R.id.message_input).setText(question)
        view<View>(R.id.send_button).performClick()
        // The server answers with the question quoted, its word count and its words reversed. For
        // word1 to word30 that is "That is 30 words; backwards: word30 ... word1."
        val reply = "You said \"$question\". That is 30 words; backwards: ${words.reversed().joinToString(" ")}."
        // The last bubble is read at each layout of the list: one idle of the main looper can last
        // the whole answer on a busy machine.
        val partial = mutableListOf<String>()
        view<View>(R.id.recycler_view).viewTreeObserver.addOnGlobalLayoutListener { partial += shownTexts().last() }
        await("the reply") { shownTexts().last() == reply }
        // At least one recorded text must be a non-empty part of the reply that is shorter than
        // the whole, which proves the reply showed in pieces.
        assertTrue(partial.toString(), partial.any { it.isNotEmpty() && it != reply && reply.startsWith(it) })
        // The question is the second shown bubble, right after the page's first one.
        assertEquals(question, shownTexts()[1])
        assertEquals("", view<EditText>(R.id.message_input).text.toString())
        assertEquals("x9", view<TextView>(R.id.times_text).text.toString())
    }

    @Test
    fun sendIsRefusedWhileTheRoleAnswersAndWithNoTimesLeft() {
        open("sam")
        view<EditText>(R.id.message_input).setText("hi")
        view<View>(R.id.send_button).performClick()
        // isSending turns true off the main thread and false only on it, so the main looper stays
        // still until the answer has started: idling it could run the whole short answer.
        val end = System.currentTimeMillis() + 10_000
        // This loop only sleeps and never idles the main looper, as the comment above explains.
        while (!viewModel.isSending) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the answer to start" }
            Thread.sleep(5)
        }
        view<EditText>(R.id.message_input).setText("are you there")
        view<View>(R.id.send_button).performClick()
        assertEquals("Sam is still making an answer, please wait.", ShadowToast.getTextOfLatestToast())
        // A refused send leaves the typed text in the field.
        assertEquals("are you there", view<EditText>(R.id.message_input).text.toString())

        await("the answer") { !viewModel.isSending }
        // commit writes at once, so the page opened next reads zero sends left.
        BaseApplication.appContext.getSharedPreferences("chat_times", Context.MODE_PRIVATE).edit().putInt("times", 0).commit()
        open("sam")
        // With zero sends left the label reads "+ more".
        assertEquals("+ more", view<TextView>(R.id.times_text).text.toString())
        val shown = viewModel.messages.size
        view<EditText>(R.id.message_input).setText("one more")
        view<View>(R.id.send_button).performClick()
        assertEquals(activity.getString(R.string.reward_unavailable), ShadowToast.getTextOfLatestToast())
        // The refused send adds no message.
        assertEquals(shown, viewModel.messages.size)
    }

    @Test
    fun clearHistoryConfirmsAndEmptiesTheChat() {
        open("leo")
        view<View>(R.id.clear_button).performClick()
        // The positive button confirms the clearing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await("the empty chat") { viewModel.messages.isEmpty() }
        assertEquals("Success", ShadowToast.getTextOfLatestToast())
        // The saved history for the role is emptied too, not just the list on screen.
        assertEquals(0, ChatRepository.getInstance().messages("leo").size)
    }

    @Test
    fun lockedPhotoOpensThePurchaseScreenUntilTheUserIsVip() {
        open("leo")
        holder("photo").root.performClick()
        // Without VIP, tapping the locked photo opens the purchase screen.
        assertEquals(PurchaseActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        VipInfoManager.instance.setVip(true)
        // Turning VIP on unlocks the photo while the page stays open; the test waits until its
        // status is "success".
        await("the unlocked photo") { viewModel.messages.first { it.type == "photo" }.status == "success" }
        // VIP users see no count of sends left.
        assertEquals(View.GONE, view<View>(R.id.times_text).visibility)
        holder("photo").root.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ChatRolePhotoActivity::class.java.name, started.component!!.className)
        // The photo screen receives the photo's asset address as EXTRA_PHOTO.
        assertEquals("file:///android_asset/roles/leo_photo.png", started.getStringExtra(ChatRolePhotoActivity.EXTRA_PHOTO))
    }

    @Test
    fun vipTapOnTheVideoPlaysItInTheVideoScreen() {
        VipInfoManager.instance.setVip(true)
        open("mia")
        holder("video").root.performClick()
        // The video screen is started with the intent the chat page fired, and start records it so
        // reset destroys it.
        val screen = start(ChatRoleVideoActivity::class.java, shadowOf(activity).nextStartedActivity).get()
        // The VideoView is the first child of the first layout inside the screen's content view.
        val video = (screen.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as VideoView
        assertTrue(shadowOf(video).videoPath.endsWith("mia_intro.mp4"))
        assertEquals(ShadowVideoView.START, shadowOf(video).currentVideoState)
    }

    @Test
    fun customRoleRenameIsKeptWhenTheCatalogueIsReadAgain() {
        open("sam")
        view<View>(R.id.custom_role_button).performClick()
        val edit = start(EditCustomRoleActivity::class.java, shadowOf(activity).nextStartedActivity).get()
        // In the edit form, child 0 is the name field and child 1 is the button that saves it.
        val form = edit.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (form.getChildAt(0) as EditText).setText("Samuel")
        form.getChildAt(1).performClick()
        try {
            await("the new name") { view<TextView>(R.id.role_name).text.toString() == "Samuel" }
            // Reading the catalogue again must keep the new name.
            assertEquals("Samuel", UserRoleListManager.readCatalogue().first { it.roleId == "sam" }.roleName)
        } finally {
            // The role item is shared, so its name is restored even when an assert fails.
            UserRoleListManager.getRoleItem("sam")!!.roleName = "Sam"
        }
    }

    @Test
    fun continueDimsUntilTheReplyEndsAndResetMarksTheNewChat() {
        open("sam")
        val continueButton = view<ContinueButton>(R.id.continue_button)
        continueButton.performClick()
        // The button turns "pending" right after the tap.
        assertEquals("pending", continueButton.state)
        await("the reply") { viewModel.messages.last().let { it.type == "server" && it.status == "success" } }
        // Once the reply succeeds, the button is no longer dimmed.
        assertEquals(1f, continueButton.alpha)

        view<View>(R.id.reset_button).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the reset is confirmed, the page shows a "— New chat —" bubble.
        await("the new chat") { shownTexts().contains("— New chat —") }
    }

    @Test
    fun aMessageInsertedWhileThePageIsPausedShowsOnResume() {
        open("sam")
        controller.pause()
        viewModel.messages += ChatMessage(items = arrayListOf(ChatItem("text", "Back soon")), status = "success", type = "server")
        // The signal gives the index of the inserted message and 1; the page is paused, so the
        // list must catch up when it resumes.
        viewModel.layoutSignal.value = viewModel.messages.size - 1 to 1
        controller.resume()
        await("the inserted message") { shownTexts().last() == "Back soon" }
    }

    @Test
    fun aDetachedPageNoLongerFollowsTheWindowLayout() {
        open("sam")
        val chatList = view<View>(R.id.chat_list)
        // commitNow detaches the fragment at once, before the padding is reset.
        activity.supportFragmentManager.run { beginTransaction().detach(fragments.single()).commitNow() }
        chatList.setPadding(0, 0, 0, 0)
        activity.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        // After a global layout the padding stays at 0, so the detached page no longer sets the
        // list's bottom padding.
        assertEquals(0, chatList.paddingBottom)
    }
}
