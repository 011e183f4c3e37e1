/*
 * Supplies a ConfigFileFromLocalStorage task built with the SDK dispatchers from the
 * ServicesRegistry, and every invoke constructs a new task.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage

import kotlin.jvm.functions.Function0

internal class ConfigFileFromLocalStorageFactory(private val registry: ServicesRegistry): Function0<ConfigFileFromLocalStorage> {
    /**
     * The registry is consulted here rather than in the constructor, so only its contents at call
     * time matter.
     */
    override fun invoke(): ConfigFileFromLocalStorage {
        return ConfigFileFromLocalStorage(
            registry.resolveService(
                ServiceKey(
                    "",
                    ISDKDispatchers::class
                )
            )
        )
    }
}
