package com.quanenor.ai.chat.viewmodel

import com.quanenor.ai.chat.data.repository.ChatRepository
import kotlinx.coroutines.CoroutineScope

/**
 * 出错时重发消息的协程任务
 * Coroutine Task for Resending Messages on Error
 *
 * 遍历可重试的消息ID列表，逐条调用Repository重发
 * Iterate through retryable message ID list and resend each message via Repository
 *
 * @param ids 需要重发的消息ID列表 List of message IDs to resend
 */
internal class ResendWhenErrorLambda(
    private val ids: List<Long>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Resends run one after another, each awaited in turn. If one throws, the remaining ids are
     * skipped.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 遍历消息ID列表
        val iterator = ids.iterator()
        while (iterator.hasNext()) {
            // 当前处理的消息ID
            val id: Long = iterator.next()
            // 仅处理有效的消息ID (大于0)
            if (id <= 0L) continue
            // 调用Repository重发消息
            val repository = ChatRepository.getInstance()
            // Ids of zero or below are skipped, and duplicates are not removed. For example, [3,
            // 0, 3] resends message 3 twice.
            repository.resendMessage(id)
        }
    }
}
