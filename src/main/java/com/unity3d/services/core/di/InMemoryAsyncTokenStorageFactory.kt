/*
 * Builds an InMemoryAsyncTokenStorage, wiring in a main-thread Handler, the SDKMetrics instance
 * and the TokenStorage held by the ServicesRegistry.
 */
package com.unity3d.services.core.di

import android.os.Handler
import android.os.Looper

import com.unity3d.services.ads.token.AsyncTokenStorage
import com.unity3d.services.ads.token.InMemoryAsyncTokenStorage
import com.unity3d.services.ads.token.TokenStorage
import com.unity3d.services.core.request.metrics.SDKMetrics

import kotlin.jvm.functions.Function0

internal class InMemoryAsyncTokenStorageFactory(private val registry: ServicesRegistry) :
    Function0<AsyncTokenStorage> {

    override fun invoke(): AsyncTokenStorage {
        // Because the Handler is bound to Looper.getMainLooper(), anything the storage posts
        // through it runs on the UI thread, not on the caller's thread.
        return InMemoryAsyncTokenStorage(
            null,
            Handler(Looper.getMainLooper()),
            SDKMetrics.getInstance(),
            registry.resolveService(
                ServiceKey(
                    "",
                    TokenStorage::class
                )
            )
        )
    }
}
