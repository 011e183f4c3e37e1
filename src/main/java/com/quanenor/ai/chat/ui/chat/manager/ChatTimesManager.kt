package com.quanenor.ai.chat.ui.chat.manager

import Commonalties.Tracker

/** The user's chat times. */
object ChatTimesManager {
    /** Reports an image that a role sent on request. */
    fun reportImageRequest() {
        Tracker.track("ud_chat_page_request_img", "56_request_img", "chat")
    }
}
