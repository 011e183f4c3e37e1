package audit

/** Review mode, on while a store reviews the app: the chat then leaves out media. Off by default. */
object AuditMode {
    var enabled = false

    fun isEnabled(): Boolean = enabled
}
