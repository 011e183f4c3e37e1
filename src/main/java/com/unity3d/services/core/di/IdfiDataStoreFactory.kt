/*
 * Builds the Superdiplomacy_2 DataStore for Idfi from an Android Context, the SDK dispatchers and
 * two named DataMigrations, all resolved from the ServicesRegistry. It is the only store factory
 * here that takes more than one migration.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import unnamed.Superdiplomacy_2

internal class IdfiDataStoreFactory(private val registry: ServicesRegistry) :
    Function0<DataStore<Superdiplomacy_2>> {
    override fun invoke(): DataStore<Superdiplomacy_2> {
        // Both migration arguments have the same DataMigration type, so swapping them would still
        // compile. Keep "unityads-installinfo" ahead of "default-migration" in the parameter order
        // provideIdfiDataStore expects.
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
                    DataMigration::class
                )
            ),
            registry.resolveService(
                ServiceKey(
                    "default-migration",
                    DataMigration::class
                )
            )
        )
    }
}
