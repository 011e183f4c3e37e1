package com.quanenor.ai.chat.ui.user

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chatserver.ChatServer
import com.quanenor.ai.chat.R
import com.yolo.base.app.BaseApplication
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Before
    fun startServer() {
        ChatServer.start(URI(BaseApplication.appContext.getString(R.string.chat_server_url)).port)
    }

    @After
    fun reset() {
        ChatServer.failing = false
    }

    /** Sends the feedback and returns the list's lines once its state is no longer sending. */
    private fun send(text: String): List<String> {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.requireViewById<EditText>(R.id.et_feedback).setText(text)
        activity.requireViewById<TextView>(R.id.btn_send).performClick()
        val list = activity.requireViewById<RecyclerView>(R.id.rv_feedback)
        val sending = activity.getString(R.string.feedback_message, text, activity.getString(R.string.feedback_sending))
        // The reply comes back on a server thread in real time. The loop therefore both idles the
        // main looper in 10 ms steps and sleeps, and it gives up after ten seconds of wall-clock
        // time.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            val lines = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
            // The first line stays equal to the sending form until its state changes to sent or
            // failed. Returning at that point catches the final state.
            if (lines.isNotEmpty() && lines[0] != sending) return lines
            check(System.currentTimeMillis() < end) { "timed out waiting for the send" }
            Thread.sleep(5)
        }
    }

    /**
     * Builds an expected line with the same format string the screen uses, for example the text
     * followed by the string for state R.string.feedback_sent.
     */
    private fun line(text: String, state: Int) =
        BaseApplication.appContext.run { getString(R.string.feedback_message, text, getString(state)) }

    @Test
    fun sentFeedbackShowsSentAndTheAutoReply() {
        assertEquals(
            listOf(line("The voices are great", R.string.feedback_sent), BaseApplication.appContext.getString(R.string.feedback_auto_reply)),
            send("The voices are great")
        )
    }

    @Test
    fun feedbackTheServerFailsShowsFailedWithoutReply() {
        ChatServer.failing = true
        assertEquals(listOf(line("Replies are slow", R.string.feedback_failed)), send("Replies are slow"))
    }
}
