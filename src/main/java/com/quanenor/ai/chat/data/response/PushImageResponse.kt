package com.quanenor.ai.chat.data.response

/** The chat server's answer to an image request: the preview of the role's new photo. */
class PushImageResponse(val preview: String)
