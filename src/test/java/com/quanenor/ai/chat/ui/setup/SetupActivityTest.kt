/*
 * Drives the setup screen under Robolectric for gender 2, with NSFW roles hidden through the
 * shared "user" preferences. The tests check the filtered role list, the no-network path, and the
 * generate-then-home path. The helper idle() moves the main looper's clock forward, so posted and
 * delayed work on that looper runs. open() calls idle(0) right after setup, so work queued during
 * creation has run before any assertion.
 */
package com.quanenor.ai.chat.ui.setup

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.ui.main.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SetupActivityTest {

    /** The role pick for gender 2 with NSFW roles hidden: of the catalogue, only Mia fits. */
    private fun open(): SetupActivity {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes the preference before returning, so it is in place when the activity
        // reads it during setup().
        app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("nsfw_hidden", true).commit()
        val intent = Intent(app, SetupActivity::class.java).putExtra("gender", 2)
        // setup() takes the activity through create, start and resume. idle(0) then runs only what
        // is already due, without moving time on.
        return Robolectric.buildActivity(SetupActivity::class.java, intent).setup().get().also { idle(0) }
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun listsOnlyFreeRolesOfTheChosenGenderWithoutHiddenNsfwAndShowsTheFirstAvatar() {
        val activity = open()
        val roles = activity.requireViewById<RecyclerView>(R.id.rvRoles)
        // childCount counts the rows the list has laid out, so a single row means exactly one role
        // passed the filter. Each row is a TextView.
        assertEquals(listOf("Mia"), List(roles.childCount) { (roles.getChildAt(it) as TextView).text.toString() })
        assertNotNull(activity.requireViewById<ImageView>(R.id.avatar).drawable)
    }

    @Test
    fun nextWithoutNetworkToastsTheErrorAndStays() {
        val activity = open()
        // A null active network makes a connectivity check that goes through the active network
        // info find no network.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.requireViewById<TextView>(R.id.btnNext).performClick()
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.requireViewById<RecyclerView>(R.id.rvRoles).isShown)
        // No intent was recorded as started, so the screen did not move on.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun nextGeneratesTo100ThenSavesTheRoleAndOpensHome() {
        val activity = open()
        val next = activity.requireViewById<TextView>(R.id.btnNext)
        next.performClick()
        // Three seconds of looper time must cover the whole progress run; the label must then read
        // the generating text followed by "100%".
        idle(3)
        assertEquals(activity.getString(R.string.generating) + "100%", next.text.toString())
        // The saved record is looked up by the lower-case role id "mia".
        assertNotNull(UserRoleListManager.getRecord("mia"))
        // The started intent's component class name identifies the screen that was opened.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
