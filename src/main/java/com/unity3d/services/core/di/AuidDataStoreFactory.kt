package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.Paintbrush_2

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import unnamed.Superdiplomacy_2

/**
 * Builds the AUID data store from a Context, the dispatchers and one store resolved by name.
 */
internal class AuidDataStoreFactory(private val registry: ServicesRegistry) :
    Function0<Paintbrush_2<Superdiplomacy_2>> {
    override fun invoke(): Paintbrush_2<Superdiplomacy_2> {
        // The third key is matched by both its name and its type. The string must equal the name
        // used at registration, character for character, or a different binding is looked up.
        return ServiceProvider.provideAuidDataStore(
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
                    "supersonic_shared_preferen",
                    androidx.datastore.core.Superdiplomacy_2::class
                )
            )
        )
    }
}
