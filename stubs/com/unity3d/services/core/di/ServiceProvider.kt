// Stand-in for the ad SDK's data store provider: each data store holds what it was built from, in the
// order given; no file is read or written.
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import com.unity3d.services.core.domain.ISDKDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import unnamed.Ecderon_2
import unnamed.Superdiplomacy_2

class ProvidedDataStore<T>(val builtFrom: List<Any>) : DataStore<T> {
    override val data: Flow<T> = emptyFlow()

    /**
     * Unlike an androidx DataStore, data here completes without a value, and updateData throws
     * instead of applying the transform and returning the new value.
     */
    override suspend fun updateData(transform: suspend (t: T) -> T): T =
        throw UnsupportedOperationException("the ad SDK's data stores are not rebuilt")
}

object ServiceProvider {
    fun provideAuidDataStore(context: Context, dispatchers: ISDKDispatchers, store: DataMigration<Superdiplomacy_2>) =
        ProvidedDataStore<Superdiplomacy_2>(listOf(context, dispatchers, store))

    fun provideGlInfoDataStore(context: Context, dispatchers: ISDKDispatchers, store: DataMigration<Superdiplomacy_2>) =
        ProvidedDataStore<Superdiplomacy_2>(listOf(context, dispatchers, store))

    fun provideIdfiDataStore(
        context: Context,
        dispatchers: ISDKDispatchers,
        store: DataMigration<Superdiplomacy_2>,
        migration: DataMigration<Superdiplomacy_2>
    ) = ProvidedDataStore<Superdiplomacy_2>(listOf(context, dispatchers, store, migration))

    fun providePrivacyFsmDataStore(context: Context, dispatchers: ISDKDispatchers) =
        ProvidedDataStore<Superdiplomacy_2>(listOf(context, dispatchers))

    fun provideUniversalRequestDataStore(context: Context, dispatchers: ISDKDispatchers) =
        ProvidedDataStore<Ecderon_2>(listOf(context, dispatchers))
}
