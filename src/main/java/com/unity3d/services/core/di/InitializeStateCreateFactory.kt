/*
 * Each invoke returns a new InitializeStateCreate built around the SDK dispatchers fetched from
 * the ServicesRegistry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreate

import kotlin.jvm.functions.Function0

internal class InitializeStateCreateFactory(private val registry: ServicesRegistry): Function0<InitializeStateCreate> {
    /**
     * The lookup sits inside invoke, so only what the registry holds at call time matters, not
     * what it held when the factory was made.
     */
    override fun invoke(): InitializeStateCreate {
        return InitializeStateCreate(
            registry.resolveService(
                ServiceKey(
                    "",
                    ISDKDispatchers::class
                )
            )
        )
    }
}
