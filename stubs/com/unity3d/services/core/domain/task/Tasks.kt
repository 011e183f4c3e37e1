// Stand-ins for the ad SDK's initialization steps: each holds what it was built from and runs nothing.
package com.unity3d.services.core.domain.task

import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.network.core.HttpClient
import com.unity3d.services.core.request.metrics.SDKMetricsSender

class ConfigFileFromLocalStorage(val dispatchers: ISDKDispatchers)

class InitializeStateReset(val dispatchers: ISDKDispatchers)

class InitializeStateError(val dispatchers: ISDKDispatchers)

class InitializeStateCreate(val dispatchers: ISDKDispatchers)

class InitializeStateLoadCache(val dispatchers: ISDKDispatchers)

class InitializeStateCreateWithRemote(val dispatchers: ISDKDispatchers)

class InitializeStateComplete(val dispatchers: ISDKDispatchers)

class InitializeStateNetworkError(val dispatchers: ISDKDispatchers)

class InitializeStateConfigWithLoader(
    val dispatchers: ISDKDispatchers,
    val networkError: InitializeStateNetworkError,
    val tokenStorage: TokenStorage,
    val metricsSender: SDKMetricsSender
)

class InitializeStateConfig(val dispatchers: ISDKDispatchers, val loader: InitializeStateConfigWithLoader)

class InitializeStateLoadWeb(
    val dispatchers: ISDKDispatchers,
    val networkError: InitializeStateNetworkError,
    val httpClient: HttpClient
)

class InitializeSDK(
    val dispatchers: ISDKDispatchers,
    val configFileFromLocalStorage: ConfigFileFromLocalStorage,
    val initializeStateReset: InitializeStateReset,
    val initializeStateError: InitializeStateError,
    val initializeStateConfig: InitializeStateConfig,
    val initializeStateCreate: InitializeStateCreate,
    val initializeStateLoadCache: InitializeStateLoadCache,
    val initializeStateCreateWithRemote: InitializeStateCreateWithRemote,
    val initializeStateLoadWeb: InitializeStateLoadWeb,
    val initializeStateComplete: InitializeStateComplete
)
