/*
 * Builds the Superdiplomacy_2 DataStore for GlInfo. It resolves an Android Context, the SDK
 * dispatchers and a named DataMigration from the ServicesRegistry and passes them to
 * ServiceProvider.provideGlInfoDataStore.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import unnamed.Superdiplomacy_2

internal class GlInfoDataStoreFactory(private val registry: ServicesRegistry) :
    Function0<DataStore<Superdiplomacy_2>> {
    override fun invoke(): DataStore<Superdiplomacy_2> {
        // The arguments have the same shape as in the Auid store factory, but the migration comes
        // from the entry named "glinfo", so each store receives its own migration.
        return ServiceProvider.provideGlInfoDataStore(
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
                    "glinfo",
                    DataMigration::class
                )
            )
        )
    }
}
