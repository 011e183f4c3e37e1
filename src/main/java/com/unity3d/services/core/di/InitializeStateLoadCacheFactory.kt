/*
 * Returns a new InitializeStateLoadCache on each invoke, built with the SDK dispatchers from the
 * ServicesRegistry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateLoadCache

import kotlin.jvm.functions.Function0

internal class InitializeStateLoadCacheFactory(private val registry: ServicesRegistry): Function0<InitializeStateLoadCache> {
    /**
     * InitializeSDKFactory places this state between InitializeStateCreate and
     * InitializeStateCreateWithRemote in its argument list.
     */
    override fun invoke(): InitializeStateLoadCache {
        return InitializeStateLoadCache(
            registry.resolveService(
                ServiceKey(
                    "",
                    ISDKDispatchers::class
                )
            )
        )
    }
}
