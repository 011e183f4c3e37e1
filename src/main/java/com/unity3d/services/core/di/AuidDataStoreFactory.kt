/*
 * Builds the Superdiplomacy_2 DataStore for the Auid entry. It pulls an Android Context, the SDK
 * dispatchers and one named DataMigration from the ServicesRegistry, then hands all three to
 * ServiceProvider.provideAuidDataStore.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import unnamed.Superdiplomacy_2

internal class AuidDataStoreFactory(private val registry: ServicesRegistry) :
    Function0<DataStore<Superdiplomacy_2>> {
    override fun invoke(): DataStore<Superdiplomacy_2> {
        // The migration passed here is the one registered under the name
        // "supersonic_shared_preferen". Changing this string without changing the matching
        // registration makes the lookup ask for a different entry.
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
                    DataMigration::class
                )
            )
        )
    }
}
