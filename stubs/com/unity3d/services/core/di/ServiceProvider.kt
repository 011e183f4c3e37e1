// Stand-in for the ad SDK's data store provider: each data store holds what it was built from, in the
// order given; no file is read or written.
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.Paintbrush_2
import com.unity3d.services.core.domain.ISDKDispatchers
import unnamed.Ecderon_2
import unnamed.Superdiplomacy_2
import androidx.datastore.core.Superdiplomacy_2 as Store

object ServiceProvider {
    fun provideAuidDataStore(context: Context, dispatchers: ISDKDispatchers, store: Store) =
        Paintbrush_2<Superdiplomacy_2>(listOf(context, dispatchers, store))

    fun provideGlInfoDataStore(context: Context, dispatchers: ISDKDispatchers, store: Store) =
        Paintbrush_2<Superdiplomacy_2>(listOf(context, dispatchers, store))

    fun provideIdfiDataStore(context: Context, dispatchers: ISDKDispatchers, store: Store, migration: Store) =
        Paintbrush_2<Superdiplomacy_2>(listOf(context, dispatchers, store, migration))

    fun providePrivacyFsmDataStore(context: Context, dispatchers: ISDKDispatchers) =
        Paintbrush_2<Superdiplomacy_2>(listOf(context, dispatchers))

    fun provideUniversalRequestDataStore(context: Context, dispatchers: ISDKDispatchers) =
        Paintbrush_2<Ecderon_2>(listOf(context, dispatchers))
}
