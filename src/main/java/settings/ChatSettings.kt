package settings

import android.content.Context
import com.quanenor.ai.chat.data.ChatBackgroundItem
import com.yolo.base.app.BaseApplication
import org.json.JSONObject

/** The chosen background of each role, by role id. */
class BackgroundConfig(val backgrounds: MutableMap<String, ChatBackgroundItem>)

/** The user's chat settings, kept in shared preferences: the video background switch and each role's background. */
object ChatSettings {
    private val prefs
        get() = BaseApplication.appContext.getSharedPreferences("chat_settings", Context.MODE_PRIVATE)

    var videoBackgroundEnabled: Boolean
        get() = prefs.getBoolean("video_background_enabled", false)
        set(value) = prefs.edit().putBoolean("video_background_enabled", value).apply()

    /** Read anew on each use; assign it to store a change. */
    var backgroundConfig: BackgroundConfig
        get() {
            val json = JSONObject(prefs.getString("backgrounds", null) ?: "{}")
            return BackgroundConfig(json.keys().asSequence().associateWithTo(mutableMapOf()) { ChatBackgroundItem.from(json.getJSONObject(it)) })
        }
        set(value) {
            val json = JSONObject()
            value.backgrounds.forEach { (roleId, item) -> json.put(roleId, item.toJson()) }
            prefs.edit().putString("backgrounds", json.toString()).apply()
        }
}
