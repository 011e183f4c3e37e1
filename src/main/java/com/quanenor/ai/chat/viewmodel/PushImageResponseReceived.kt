package com.quanenor.ai.chat.viewmodel

import com.quanenor.ai.chat.data.response.PushImageResponse

/** The role's new photo from an image request joins the chat as a photo message. */
fun pushImageResponseReceived(viewModel: ConversationViewModel, response: PushImageResponse) {
    viewModel.insertNewImage(response.preview)
}
