/*
 * Assembles the InitializeSDK task from the SDK dispatchers, the local config-file task and eight
 * initialize-state tasks, all resolved from the ServicesRegistry. Factories for the config-file
 * task and for each of those eight state classes sit alongside this one in the same package.
 * Together they describe the dependencies that initialization draws on.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.domain.task.InitializeSDK
import com.unity3d.services.core.domain.task.InitializeStateComplete
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateCreateWithRemote
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateReset

import kotlin.jvm.functions.Function0

internal class InitializeSDKFactory(private val registry: ServicesRegistry) :
    Function0<InitializeSDK> {
    /**
     * Kotlin evaluates the arguments left to right, so the lookups run in this order: dispatchers,
     * config file, then the states Reset, Error, Config, Create, LoadCache, CreateWithRemote,
     * LoadWeb and Complete.
     */
    override fun invoke(): InitializeSDK {
        // If the registry builds these states with the factories in this package, this one call
        // fans out further. Config brings in InitializeStateConfigWithLoader, which needs the
        // network-error state, TokenStorage and SDKMetricsSender, and LoadWeb adds an HttpClient.
        return InitializeSDK(
            registry.resolveService(
                ServiceKey("", ISDKDispatchers::class)
            ),
            registry.resolveService(
                ServiceKey("", ConfigFileFromLocalStorage::class)
            ),
            registry.resolveService(
                ServiceKey("", InitializeStateReset::class)
            ),
            registry.resolveService(
                ServiceKey("", InitializeStateError::class)
            ),
            registry.resolveService(
                ServiceKey("", InitializeStateConfig::class)
            ),
            registry.resolveService(
                ServiceKey("", InitializeStateCreate::class)
            ),
            registry.resolveService(
                ServiceKey("", InitializeStateLoadCache::class)
            ),
            registry.resolveService(
                ServiceKey(
                    "",
                    InitializeStateCreateWithRemote::class
                )
            ),
            registry.resolveService(
                ServiceKey("", InitializeStateLoadWeb::class)
            ),
            registry.resolveService(
                ServiceKey("", InitializeStateComplete::class)
            )
        )
    }
}
