package com.quanenor.ai.chat.data.response

/** One part of a message: type is text, img, video or audio; content the text or the media path. */
class ChatItem(val type: String, var content: String)
