/*
 * Applies each feedback send result to FeedbackActivity's adapter: the Long names the message,
 * true sets state 1 and appends the auto-reply, and false sets state 2.
 */
package com.quanenor.ai.chat.ui.user

import com.quanenor.ai.chat.R
import kotlinx.coroutines.flow.FlowCollector

class FeedbackAutoReplyCollector(
    private val activity: FeedbackActivity
) : FlowCollector<Pair<Long, Boolean>> {
    override suspend fun emit(value: Pair<Long, Boolean>) {
        activity.adapter.updateSendState(value.first, if (value.second) 1 else 2)
        if (value.second) {
            activity.adapter.addAutoReply(activity.getString(R.string.feedback_auto_reply))
        }
    }
}
