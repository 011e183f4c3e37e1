/*
 * Returns a new InitializeStateReset on each invoke, built with the SDK dispatchers from the
 * ServicesRegistry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateReset

import kotlin.jvm.functions.Function0

internal class InitializeStateResetFactory(private val registry: ServicesRegistry): Function0<InitializeStateReset> {
    /**
     * InitializeSDKFactory resolves this state first among the states, straight after the
     * config-file task.
     */
    override fun invoke(): InitializeStateReset {
        return InitializeStateReset(
            registry.resolveService(
                ServiceKey(
                    "",
                    ISDKDispatchers::class
                )
            )
        )
    }
}
