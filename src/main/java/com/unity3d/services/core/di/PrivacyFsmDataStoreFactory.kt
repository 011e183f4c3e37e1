/*
 * Builds the Superdiplomacy_2 DataStore for the privacy entry by passing an Android Context and
 * the SDK dispatchers from the ServicesRegistry to ServiceProvider.providePrivacyFsmDataStore.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlin.jvm.functions.Function0

import unnamed.Superdiplomacy_2

internal class PrivacyFsmDataStoreFactory(private val registry: ServicesRegistry) :
    Function0<DataStore<Superdiplomacy_2>> {
    override fun invoke(): DataStore<Superdiplomacy_2> {
        // Unlike the Auid, GlInfo and Idfi stores, this store resolves no DataMigration, so the
        // provider receives only the context and the dispatchers.
        return ServiceProvider.providePrivacyFsmDataStore(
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
