/*
 * Returns a new InitializeStateComplete on each invoke, constructed with the SDK dispatchers taken
 * from the ServicesRegistry when the call runs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateComplete

import kotlin.jvm.functions.Function0

internal class InitializeStateCompleteFactory(private val registry: ServicesRegistry) :
    Function0<InitializeStateComplete> {
    /**
     * This is the last of the eight states that InitializeSDKFactory passes into InitializeSDK.
     */
    override fun invoke(): InitializeStateComplete {
        return InitializeStateComplete(
            registry.resolveService(
                ServiceKey("", ISDKDispatchers::class)
            )
        )
    }
}
