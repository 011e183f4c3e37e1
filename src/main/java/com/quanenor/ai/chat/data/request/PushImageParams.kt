package com.quanenor.ai.chat.data.request

/** Asks the chat server for a new photo of the role. */
class PushImageParams(val roleId: String)
