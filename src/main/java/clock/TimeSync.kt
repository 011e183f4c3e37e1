package clock

/** The time the chat server goes by; no time server is reached here, so the device clock serves. */
object TimeSync {
    fun serverTimeMillis(): Long = System.currentTimeMillis()
}
