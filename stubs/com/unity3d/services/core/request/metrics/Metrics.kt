// Stand-ins for the ad SDK's metrics: one shared sender that sends nothing.
package com.unity3d.services.core.request.metrics

class SDKMetricsSender

object SDKMetrics {
    private val instance = SDKMetricsSender()

    fun getInstance() = instance
}
