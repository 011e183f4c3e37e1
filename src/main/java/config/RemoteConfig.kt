package config

/**
 * Remote config stand-in: the remote config service is not reached here, so each switch keeps
 * its default.
 */
object RemoteConfig {
    fun isVideoBackgroundEnabled(): Boolean = true
}
