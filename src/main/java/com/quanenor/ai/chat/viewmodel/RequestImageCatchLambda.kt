package com.quanenor.ai.chat.viewmodel

import com.quanenor.ai.chat.data.response.PushImageResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * 图片请求异常处理Lambda
 * Image Request Exception Handling Lambda
 *
 * 处理图片消息发送过程中的异常情况
 * Handles exceptions during image message sending
 *
 * 功能 Features:
 * - 更新加载状态 (Update loading state)
 * - 发射空结果到UI流 (Emit an empty result to UI flow)
 */
internal class RequestImageCatchLambda(
    private val viewModel: ConversationViewModel
) : suspend (FlowCollector<PushImageResponse>, Throwable) -> Unit {

    /**
     * Handles any Throwable from the image request. It does not rethrow, so the failure ends here,
     * and the collector argument is never used.
     */
    override suspend fun invoke(collector: FlowCollector<PushImageResponse>, error: Throwable) {
        // 图片请求失败，停止加载
        viewModel.isSending = false
        viewModel.setInputEnabled(false)
        // Null is the failure signal on the image result flow, so observers must treat null as "no
        // image".
        viewModel.pushImageFlow.emit(null)
    }
}
