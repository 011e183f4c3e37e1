/*
 * Builds InitializeStateConfig from the SDK dispatchers and an InitializeStateConfigWithLoader,
 * both resolved from the ServicesRegistry whenever invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader

import kotlin.jvm.functions.Function0

internal class InitializeStateConfigFactory(private val registry: ServicesRegistry) :
    Function0<InitializeStateConfig> {

    override fun invoke(): InitializeStateConfig {
        // When the registry produces the loader with InitializeStateConfigWithLoaderFactory,
        // resolving it also pulls in the network-error state, the token storage and the metrics
        // sender.
        return InitializeStateConfig(
            registry.resolveService(
                ServiceKey(
                    "",
                    ISDKDispatchers::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    "",
                    InitializeStateConfigWithLoader::class
                )
            )
        )
    }
}
