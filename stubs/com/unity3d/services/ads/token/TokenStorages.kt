// Stand-ins for the ad SDK's token storages: they hold what they were built from and store no token.
package com.unity3d.services.ads.token

import android.os.Handler
import com.unity3d.services.core.request.metrics.SDKMetricsSender

interface TokenStorage

class InMemoryTokenStorage : TokenStorage

interface AsyncTokenStorage

class InMemoryAsyncTokenStorage(
    val initial: Any?,
    val handler: Handler,
    val metricsSender: SDKMetricsSender,
    val tokenStorage: TokenStorage
) : AsyncTokenStorage
