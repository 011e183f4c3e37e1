package config

import settings.ChatSettings

/**
 * Remote config stand-in: the remote config service is not reached here. The video background
 * follows the user's switch in the chat settings.
 */
object RemoteConfig {
    fun isVideoBackgroundEnabled(): Boolean = ChatSettings.videoBackgroundEnabled
}
