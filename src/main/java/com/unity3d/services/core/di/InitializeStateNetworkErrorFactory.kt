/*
 * Returns a new InitializeStateNetworkError on each invoke, built with the SDK dispatchers from
 * the ServicesRegistry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateNetworkError

import kotlin.jvm.functions.Function0

internal class InitializeStateNetworkErrorFactory(private val registry: ServicesRegistry): Function0<InitializeStateNetworkError> {
    /**
     * InitializeSDKFactory never resolves this state directly;
     * InitializeStateConfigWithLoaderFactory and InitializeStateLoadWebFactory do.
     */
    override fun invoke(): InitializeStateNetworkError {
        return InitializeStateNetworkError(
            registry.resolveService(
                ServiceKey(
                    "",
                    ISDKDispatchers::class
                )
            )
        )
    }
}
