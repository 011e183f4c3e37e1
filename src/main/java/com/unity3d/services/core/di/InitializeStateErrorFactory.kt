/*
 * Returns a new InitializeStateError on each invoke, holding the SDK dispatchers resolved from the
 * ServicesRegistry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateError

import kotlin.jvm.functions.Function0

internal class InitializeStateErrorFactory(private val registry: ServicesRegistry): Function0<InitializeStateError> {
    /**
     * InitializeSDKFactory passes this state fourth, right after the reset state.
     */
    override fun invoke(): InitializeStateError {
        return InitializeStateError(
            registry.resolveService(
                ServiceKey(
                    "",
                    ISDKDispatchers::class
                )
            )
        )
    }
}
