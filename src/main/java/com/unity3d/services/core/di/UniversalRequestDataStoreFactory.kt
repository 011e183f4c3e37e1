/*
 * Produces the Ecderon_2 DataStore by passing the Android Context and the SDK dispatchers from the
 * ServicesRegistry to ServiceProvider.provideUniversalRequestDataStore.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import unnamed.Ecderon_2

internal class UniversalRequestDataStoreFactory(private val registry: ServicesRegistry) :
    Function0<DataStore<Ecderon_2>> {
    override fun invoke(): DataStore<Ecderon_2> {
        // It is the only store factory here typed on Ecderon_2 rather than Superdiplomacy_2, and
        // like the privacy store it resolves no migration.
        return ServiceProvider.provideUniversalRequestDataStore(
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
            )
        )
    }
}
