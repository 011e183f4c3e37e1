/*
 * Builds InitializeStateLoadWeb from the SDK dispatchers, the network-error state and the
 * HttpClient, each looked up in the ServicesRegistry every time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.network.core.HttpClient

import kotlin.jvm.functions.Function0

internal class InitializeStateLoadWebFactory(private val registry: ServicesRegistry): Function0<InitializeStateLoadWeb> {
    override fun invoke(): InitializeStateLoadWeb {
        // Of the state factories here, only this one resolves an HttpClient. The network-error
        // state it receives uses the same key the config loader factory resolves.
        return InitializeStateLoadWeb(
            registry.resolveService(
                ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(
                ServiceKey("", InitializeStateNetworkError::class)),
            registry.resolveService(
                ServiceKey("", HttpClient::class))
        )
    }
}
