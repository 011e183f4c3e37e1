/*
 * Tests the home screen: the category tabs and the pager they move, opening a role's chat, and the
 * VIP banner that opens the purchase screen and hides for VIP users. The second test shows that a
 * user with no saved role is sent to the role pick and the home screen closes.
 */
package com.quanenor.ai.chat.ui.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.UserRoleListManager
import com.quanenor.ai.chat.ui.conversation.RoleConversationActivity
import com.quanenor.ai.chat.ui.setup.SetupActivity
import com.quanenor.ai.chat.ui.subscription.PurchaseActivity
import com.quanenor.ai.chat.ui.subscription.VipInfoManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * idleFor also runs posts delayed by up to one second, not just the ones due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun homeShowsCategoriesMovesThePagerOpensChatsAndThePurchase() {
        // The home screen sends a user with no saved role to the role pick, so a role is saved
        // first.
        UserRoleListManager.saveRole(UserRoleListManager.getRoleItem("mia")!!)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val categories = activity.requireViewById<RecyclerView>(R.id.categoryList)
        // The tabs are read from the list's children in order, so all three categories must be
        // laid out.
        val tabs = List(categories.childCount) { categories.getChildAt(it) as TextView }
        assertEquals(listOf("Romance", "Adventure", "Friends"), tabs.map { it.text.toString() })

        // Tapping the second tab must move the pager to page 1 and mark that tab selected.
        tabs[1].performClick()
        idle()
        assertEquals(1, activity.requireViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertTrue(categories.getChildAt(1).isSelected)
        val leo = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, "Leo", View.FIND_VIEWS_WITH_TEXT) }
        // single() fails unless exactly one view in the window holds "Leo".
        leo.single().performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(RoleConversationActivity::class.java.name, chat.component!!.className)
        // The chat page receives the role as the "role_id" extra.
        assertEquals("leo", chat.getStringExtra("role_id"))

        val banner = activity.requireViewById<View>(R.id.vipBanner)
        banner.performClick()
        val purchase = shadowOf(activity).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, purchase.component!!.className)
        // The banner sends "role_unlock" as the purchase source.
        assertEquals("role_unlock", purchase.getStringExtra("source"))
        VipInfoManager.get().setVip(true)
        // The banner hides as soon as the VIP state changes, with no new screen. VIP is reset
        // afterwards because the state is shared.
        assertEquals(View.GONE, banner.visibility)
        VipInfoManager.get().setVip(false)
    }

    @Test
    fun aUserWithoutAPickedRoleGoesToTheRolePick() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(SetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
