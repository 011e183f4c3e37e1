/*
 * Checks that the ad SDK's service factories resolve the initialization chain and the IDFI data
 * store from services registered by the host. The factories are added by registerServiceFactories
 * beside those services. The host services are the context, dispatchers, HTTP client and metrics
 * sender, all under the empty name, plus two DataMigration objects under "unityads-installinfo"
 * and "default-migration". A ServiceKey pairs a name with a class, so one class under two names
 * makes two services. A new registry is built for each test instance.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.ConfigFileFromLocalStorage
import com.unity3d.services.core.domain.task.InitializeSDK
import com.unity3d.services.core.domain.task.InitializeStateComplete
import com.unity3d.services.core.domain.task.InitializeStateConfig
import com.unity3d.services.core.domain.task.InitializeStateCreate
import com.unity3d.services.core.domain.task.InitializeStateCreateWithRemote
import com.unity3d.services.core.domain.task.InitializeStateError
import com.unity3d.services.core.domain.task.InitializeStateLoadCache
import com.unity3d.services.core.domain.task.InitializeStateLoadWeb
import com.unity3d.services.core.domain.task.InitializeStateReset
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.request.metrics.SDKMetrics
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class ServicesRegistryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val dispatchers = object : ISDKDispatchers {}
    /**
     * Two separate objects, so the test can tell which named migration ends up in which slot of
     * the IDFI store.
     */
    private val installInfo = newMigration()
    private val migration = newMigration()
    private val registry = ServicesRegistry().apply {
        registerService(ServiceKey("", Context::class)) { context }
        registerService(ServiceKey("", ISDKDispatchers::class)) { dispatchers }
        registerService(ServiceKey("", HttpClient::class)) { HttpClient() }
        registerService(ServiceKey("", SDKMetricsSender::class)) { SDKMetrics.getInstance() }
        registerService(ServiceKey("unityads-installinfo", DataMigration::class)) { installInfo }
        registerService(ServiceKey("default-migration", DataMigration::class)) { migration }
        registerServiceFactories(this)
    }

    /**
     * Never migrates; only its type matters to the registry.
     */
    private fun newMigration() = object : DataMigration<Any> {
        override suspend fun shouldMigrate(currentData: Any) = false
        override suspend fun migrate(currentData: Any) = currentData
        override suspend fun cleanUp() {}
    }

    /**
     * Resolves by class under the empty name unless a name is given.
     */
    private fun resolve(type: KClass<*>, name: String = ""): Any? = registry.resolveService(ServiceKey(name, type))

    @Test
    fun resolvesInitializeSdkAndIdfiStoreFromRegisteredServices() {
        val sdk = resolve(InitializeSDK::class) as InitializeSDK
        // Resolves each step directly, in the order of InitializeSDK's constructor.
        val steps = listOf(
            ISDKDispatchers::class, ConfigFileFromLocalStorage::class, InitializeStateReset::class,
            InitializeStateError::class, InitializeStateConfig::class, InitializeStateCreate::class,
            InitializeStateLoadCache::class, InitializeStateCreateWithRemote::class,
            InitializeStateLoadWeb::class, InitializeStateComplete::class
        ).map { resolve(it) }
        // None of these classes overrides equals, so the list equality compares identity. Each
        // step inside InitializeSDK must be the very instance a direct resolve returns.
        assertEquals(steps, with(sdk) {
            listOf(
                dispatchers, configFileFromLocalStorage, initializeStateReset, initializeStateError,
                initializeStateConfig, initializeStateCreate, initializeStateLoadCache,
                initializeStateCreateWithRemote, initializeStateLoadWeb, initializeStateComplete
            )
        })
        assertSame(dispatchers, sdk.initializeStateReset.dispatchers)
        assertSame(resolve(TokenStorage::class), sdk.initializeStateConfig.loader.tokenStorage)
        // The config step's loader and the load-web step must share one network-error instance.
        assertSame(sdk.initializeStateLoadWeb.networkError, sdk.initializeStateConfig.loader.networkError)

        val idfi = resolve(DataStore::class, "idfi") as ProvidedDataStore<*>
        // The IDFI store was built from the context, the dispatchers, then the install-info
        // migration, then the default migration, in that order.
        assertEquals(listOf(context, dispatchers, installInfo, migration), idfi.builtFrom)
    }

    @Test
    fun storeWithoutItsNamedRegistrationFailsNamingTheKey() {
        // No DataMigration is registered under the name the GL info store needs. Resolution throws
        // IllegalStateException, and its message names "glinfo" and "DataMigration".
        val error = assertThrows(IllegalStateException::class.java) { resolve(DataStore::class, "gl_info") }
        assertTrue(error.message, error.message!!.contains("glinfo") && error.message!!.contains("DataMigration"))
    }
}
