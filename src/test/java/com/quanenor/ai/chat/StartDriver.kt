package com.quanenor.ai.chat

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import chatserver.ChatServer
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.ui.conversation.RoleConversationActivity
import com.quanenor.ai.chat.ui.main.MainActivity
import com.quanenor.ai.chat.ui.setup.SetupActivity
import com.quanenor.ai.chat.viewmodel.ConversationViewModel
import java.io.File
import java.net.URI
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start, not a test (surefire's default includes leave it out of the test run):
 * `mvn -B -ntp test -Dtest=StartDriver` starts the chat server stand-in (chat_server_url), opens the
 * launcher under Robolectric as a new user would, goes where the app sends them, and saves a PNG of
 * each screen it reaches under target/screens/: the role pick, home, and one role's chat after one
 * message.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartDriver {

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun save(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }

    @Test
    fun start() {
        ChatServer.start(URI(RuntimeEnvironment.getApplication().getString(R.string.chat_server_url)).port)
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A new user picks a role first.
        val setup = Robolectric.buildActivity(SetupActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        idle(1)
        save(setup, "1-role-pick")
        setup.requireViewById<View>(R.id.btnNext).performClick()
        idle(3)
        val home = Robolectric.buildActivity(MainActivity::class.java, shadowOf(setup).nextStartedActivity).setup().get()
        idle(1)
        save(home, "2-home")
        // Then the chat page of the first role on the home page, after one message.
        val role = ArrayList<View>().also {
            home.window.decorView.findViewsWithText(it, UserRoleListManager.roles.first().roleName, View.FIND_VIEWS_WITH_TEXT)
        }
        role.first().performClick()
        val chat = Robolectric.buildActivity(RoleConversationActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val messages = chat.requireViewById<RecyclerView>(R.id.recycler_view)
        await("the prologue") { messages.childCount > 0 }
        // A locked photo in the prologue asks the role for a new one; the page waits for it.
        val viewModel = ViewModelProvider(chat.supportFragmentManager.fragments.single())[ConversationViewModel::class.java]
        idle(1)
        await("the new photo") { !viewModel.isSending }
        chat.requireViewById<EditText>(R.id.message_input).setText("Hello! What do you like to do on a rainy day?")
        chat.requireViewById<View>(R.id.send_button).performClick()
        await("the reply") { viewModel.messages.last().type == "server" && !viewModel.isSending }
        idle(1)
        save(chat, "3-chat")
    }
}
