package com.quanenor.ai.chat.data

import org.json.JSONObject
import settings.ChatSettings

/** The chat page's background for a role: a catalogue avatar with its animation, or a custom image. */
class ChatBackgroundItem(
    var imageUrl: String = "",
    var videoUrl: String = "",
    var customImage: String = "",
    var isVip: Boolean = false,
    // No caller sets it: the chat page falls back on it when no image is chosen.
    val defaultImageUrl: String = "",
) {
    fun toJson(): JSONObject = JSONObject().put("imageUrl", imageUrl).put("videoUrl", videoUrl)
        .put("customImage", customImage).put("isVip", isVip)

    companion object {
        fun from(json: JSONObject) = ChatBackgroundItem(
            json.optString("imageUrl"), json.optString("videoUrl"), json.optString("customImage"), json.optBoolean("isVip")
        )
    }
}

/** Each role's chosen chat background, kept in ChatSettings.backgroundConfig; ChatBackgroundManager is its other name. */
object ChatBackgroundStore {
    fun getOrCreate(roleId: String): ChatBackgroundItem = ChatSettings.backgroundConfig.backgrounds[roleId] ?: ChatBackgroundItem()

    fun getBackground(roleId: String): ChatBackgroundItem = getOrCreate(roleId)

    fun save(roleId: String, item: ChatBackgroundItem) {
        val config = ChatSettings.backgroundConfig
        config.backgrounds[roleId] = item
        ChatSettings.backgroundConfig = config
    }
}

typealias ChatBackgroundManager = ChatBackgroundStore
