package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.Paintbrush_2

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Reentries_2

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
                    Reentries_2.Conductance(Context::class.java)
                )
            ),
            registry.resolveService(
                ServiceKey(
                    "",
                    Reentries_2.Conductance(ISDKDispatchers::class.java)
                )
            ),
            registry.resolveService(
                ServiceKey(
                    "unityads-installinfo",
                    Reentries_2.Conductance(androidx.datastore.core.Superdiplomacy_2::class.java)
                )
            ),
            registry.resolveService(
                ServiceKey(
                    "default-migration",
                    Reentries_2.Conductance(androidx.datastore.core.Superdiplomacy_2::class.java)
                )
            )
        )
    }
}
