/*
 * Drives the background settings screen for role "mia": picking an avatar, flipping the video
 * switch and confirming. It then checks what ChatBackgroundStore keeps, the event posted on the
 * shared bus, the purchase screen a non-VIP user is sent to, and how a new chat page shows the
 * result. VIP state lives in the shared VipInfoManager, so each test ends as non-VIP.
 */
package com.quanenor.ai.chat.ui.conversation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.quanenor.ai.chat.R
import com.quanenor.ai.chat.data.ChatBackgroundStore
import com.quanenor.ai.chat.ui.subscription.PurchaseActivity
import com.quanenor.ai.chat.ui.subscription.VipInfoManager
import com.quanenor.ai.chat.widgets.VideoPlayerView
import com.yolo.live.event.EventIntentLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class ConversationChatSettingActivityTest {
    /**
     * The address stored for the free first avatar, a drawable resource URI.
     */
    private val mia = "android.resource://com.quanenor.ai.chat/drawable/role_mia"

    @After
    fun reset() {
        // VIP state outlives a test, so every test starts non-VIP unless it sets VIP itself.
        VipInfoManager.instance.setVip(false)
    }

    private fun start(): ConversationChatSettingActivity {
        val intent = Intent().putExtra("role_id", "mia")
        val activity = Robolectric.buildActivity(ConversationChatSettingActivity::class.java, intent).setup().get()
        // Runs the work posted while the screen was set up before the test touches it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun ConversationChatSettingActivity.chooseAvatar(position: Int) {
        val list = requireViewById<RecyclerView>(R.id.rvAvatar)
        // A RecyclerView binds no holders until it is measured and laid out.
        // findViewHolderForAdapterPosition returns null for a position that is not shown, and the
        // !! then fails.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun ConversationChatSettingActivity.confirm() {
        requireViewById<View>(R.id.tvConfirm).performClick()
        // Lets the work posted by the confirm finish before anything is checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ConversationChatSettingActivity.openedPurchase() =
        shadowOf(this).nextStartedActivity?.component?.className == PurchaseActivity::class.java.name

    @Test
    fun confirmingFreeAvatarStoresItAndPostsEvent() {
        val activity = start()
        // The bus is a shared object that keeps its last value, so the earlier event is saved to
        // prove a new one was posted.
        val before = EventIntentLiveData.getLiveEvent().value
        activity.chooseAvatar(0)
        activity.confirm()
        val stored = ChatBackgroundStore.getOrCreate("mia")
        assertEquals(mia, stored.imageUrl)
        // The free first avatar stores its video address even though the switch is off.
        assertEquals("file:///android_asset/roles/mia_intro.mp4", stored.videoUrl)
        val event = EventIntentLiveData.getLiveEvent().value!!
        assertNotSame(before, event)
        assertEquals("change_chat_bg", event.event)
        assertEquals("Success", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun videoSwitchForNonVipOpensPurchase() {
        val activity = start()
        activity.requireViewById<Switch>(R.id.switchVideo).performClick()
        activity.confirm()
        assertTrue(activity.openedPurchase())
        // Without VIP nothing is stored, so the image address stays empty.
        assertEquals("", ChatBackgroundStore.getOrCreate("mia").imageUrl)
    }

    @Test
    fun vipAvatarForNonVipOpensPurchase() {
        val activity = start()
        activity.chooseAvatar(1)
        // The VIP tag shows once the second avatar is chosen.
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.ivVipTag).visibility)
        activity.confirm()
        assertTrue(activity.openedPurchase())
        assertEquals("", ChatBackgroundStore.getOrCreate("mia").imageUrl)
    }

    @Test
    fun chosenPictureAndVideoSwitchReachTheChatPage() {
        VipInfoManager.instance.setVip(true)
        // As VIP, the second avatar is confirmed and stored.
        start().apply { chooseAvatar(1) }.confirm()
        val image = chatBackground().first
        // Glide keeps the picture's request, which names the address it loaded, on the view.
        assertTrue(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().contains("role_mia_vip,"))

        // The first avatar has a video: it plays only with the switch on.
        start().apply { chooseAvatar(0) }.confirm()
        // With the switch off, the chat page sets no video.
        assertNull(shadowOf(chatBackground().second).videoPath)
        // This screen changes only the switch, so the avatar stored by the last confirm stays.
        start().apply { requireViewById<Switch>(R.id.switchVideo).performClick() }.confirm()
        val video = shadowOf(chatBackground().second)
        assertTrue(video.videoPath.endsWith("mia_intro.mp4"))
        // With the switch on, the video is set and started.
        assertEquals(ShadowVideoView.START, video.currentVideoState)
    }

    /** The chat page's background picture and video, once the page has shown them. */
    private fun chatBackground(): Pair<ImageView, VideoView> {
        // Each call builds a new chat page, so it reads the store as the last confirm left it.
        val page = Robolectric.buildActivity(RoleConversationActivity::class.java, Intent().putExtra("role_id", "mia")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val background = page.requireViewById<VideoPlayerView>(R.id.chat_background)
        // The test takes child 0 of the background view as the video and child 1 as the picture.
        return background.getChildAt(1) as ImageView to background.getChildAt(0) as VideoView
    }
}
