/*
 * Each invoke returns a new InitializeStateCreateWithRemote that gets the SDK dispatchers from the
 * ServicesRegistry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateCreateWithRemote

import kotlin.jvm.functions.Function0

internal class InitializeStateCreateWithRemoteFactory(private val registry: ServicesRegistry) :
    Function0<InitializeStateCreateWithRemote> {
    /**
     * Its wiring matches InitializeStateCreateFactory exactly; the two factories differ only in
     * which state class they construct.
     */
    override fun invoke(): InitializeStateCreateWithRemote {
        return InitializeStateCreateWithRemote(
            registry.resolveService(
                ServiceKey("", ISDKDispatchers::class)
            )
        )
    }
}
