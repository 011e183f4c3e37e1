/*
 * Constructs InitializeStateConfigWithLoader from four registry lookups: the SDK dispatchers, the
 * network-error state, the token storage and the metrics sender. It is the only factory here that
 * ties token storage and metrics into the initialization states.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.request.metrics.SDKMetricsSender

import kotlin.jvm.functions.Function0

internal class InitializeStateConfigWithLoaderFactory(
    private val registry: ServicesRegistry
) : Function0<InitializeStateConfigWithLoader> {

    override fun invoke(): InitializeStateConfigWithLoader {
        // TokenStorage uses the same key that InMemoryAsyncTokenStorageFactory looks up, and
        // InitializeStateNetworkError uses the same key as InitializeStateLoadWebFactory. Each
        // pair therefore receives whatever the registry returns for that key.
        return InitializeStateConfigWithLoader(
            registry.resolveService(
                ServiceKey("", ISDKDispatchers::class)
            ),
            registry.resolveService(
                ServiceKey("", InitializeStateNetworkError::class)
            ),
            registry.resolveService(
                ServiceKey("", TokenStorage::class)
            ),
            registry.resolveService(
                ServiceKey("", SDKMetricsSender::class)
            )
        )
    }
}
