package com.unity3d.services.core.di

import androidx.datastore.core.DataStore

import com.unity3d.services.ads.token.AsyncTokenStorage
import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.domain.task.InitializeSDK
import com.unity3d.services.core.domain.task.InitializeStateComplete
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateConfigWithLoader
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateCreateWithRemote
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateNetworkError
import com.unity3d.services.core.domain.task.InitializeStateReset

import kotlin.jvm.functions.Function0
import kotlin.reflect.KClass

/**
 * Names a service by its name ("" where the type alone selects it) and its type; keys are equal when
 * both are.
 */
data class ServiceKey(val name: String, val type: KClass<*>)

/**
 * Holds one factory per key. A service is built by its factory the first time it is resolved and
 * the same instance is handed to every later caller, so the steps and stores that several services
 * share are built once.
 */
class ServicesRegistry {
    private val services = HashMap<ServiceKey, Lazy<Any?>>()

    fun registerService(key: ServiceKey, factory: () -> Any?) {
        services[key] = lazy(factory)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> resolveService(key: ServiceKey): T =
        (services[key] ?: throw IllegalStateException("No service registered for $key")).value as T
}

/**
 * Registers every factory of this package under its product's key. The caller registers the base
 * services first: the application Context, ISDKDispatchers, HttpClient, SDKMetricsSender and the data
 * migrations named "supersonic_shared_preferen", "glinfo", "unityads-installinfo" and "default-migration".
 */
fun registerServiceFactories(registry: ServicesRegistry) {
    fun register(type: KClass<*>, factory: Function0<*>, name: String = "") =
        registry.registerService(ServiceKey(name, type)) { factory.invoke() }
    register(ConfigFileFromLocalStorage::class, ConfigFileFromLocalStorageFactory(registry))
    register(InitializeSDK::class, InitializeSDKFactory(registry))
    register(InitializeStateComplete::class, InitializeStateCompleteFactory(registry))
    register(InitializeStateConfig::class, InitializeStateConfigFactory(registry))
    register(InitializeStateConfigWithLoader::class, InitializeStateConfigWithLoaderFactory(registry))
    register(InitializeStateCreate::class, InitializeStateCreateFactory(registry))
    register(InitializeStateCreateWithRemote::class, InitializeStateCreateWithRemoteFactory(registry))
    register(InitializeStateError::class, InitializeStateErrorFactory(registry))
    register(InitializeStateLoadCache::class, InitializeStateLoadCacheFactory(registry))
    register(InitializeStateLoadWeb::class, InitializeStateLoadWebFactory(registry))
    register(InitializeStateNetworkError::class, InitializeStateNetworkErrorFactory(registry))
    register(InitializeStateReset::class, InitializeStateResetFactory(registry))
    register(TokenStorage::class, InMemoryTokenStorageFactory)
    register(AsyncTokenStorage::class, InMemoryAsyncTokenStorageFactory(registry))
    register(VolumeChange::class, VolumeChangeContentObserverFactory)
    register(DataStore::class, AuidDataStoreFactory(registry), "auid")
    register(DataStore::class, GlInfoDataStoreFactory(registry), "gl_info")
    register(DataStore::class, IdfiDataStoreFactory(registry), "idfi")
    register(DataStore::class, PrivacyFsmDataStoreFactory(registry), "privacy_fsm")
    register(DataStore::class, UniversalRequestDataStoreFactory(registry), "universal_request")
}
