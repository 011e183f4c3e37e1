package com.quanenor.ai.chat.viewmodel

import com.quanenor.ai.chat.data.response.PushImageResponse
import com.quanenor.ai.chat.ui.chat.manager.ChatTimesManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * 图片生成结果收集器
 * Image Generation Result Collector
 *
 * 收集图片生成结果流并处理响应
 * Collects image generation result stream and processes responses
 *
 * 处理流程 Processing Flow:
 * - 接收异步图片生成结果 (Receive async image generation results)
 * - 发射图片结果到UI流 (Emit image results to UI flow)
 */
internal class RequestImageCollector(
    private val viewModel: ConversationViewModel
) : FlowCollector<PushImageResponse> {

    override suspend fun emit(`value`: PushImageResponse) {
        // This is counted once per emitted response, before the UI state changes.
        ChatTimesManager.reportImageRequest()
        // 图片生成完成，停止加载
        viewModel.isSending = false
        viewModel.setInputEnabled(false)

        // Loading and input flags are set before the result is published.
        viewModel.pushImageFlow.emit(value)
    }
}
