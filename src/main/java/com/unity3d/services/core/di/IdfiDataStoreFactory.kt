package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.Paintbrush_2

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import unnamed.Superdiplomacy_2

/**
 * Builds the IDFI data store from a Context, the dispatchers and two stores of the same type that
 * differ only by name.
 */
internal class IdfiDataStoreFactory(private val registry: ServicesRegistry) :
    Function0<Paintbrush_2<Superdiplomacy_2>> {
    override fun invoke(): Paintbrush_2<Superdiplomacy_2> {
        // The two named keys share one type, so only their names tell them apart. Keep each name
        // paired with its argument position, or the provider receives the stores swapped.
        return ServiceProvider.provideIdfiDataStore(
            registry.resolveService(
                ServiceKey(
                    "",
                    Context::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    "",
                    ISDKDispatchers::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    "unityads-installinfo",
                    androidx.datastore.core.Superdiplomacy_2::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    "default-migration",
                    androidx.datastore.core.Superdiplomacy_2::class
                )
            )
        )
    }
}
