/*
 * Stateless singleton factory that needs no registry and returns a fresh InMemoryTokenStorage on
 * every invoke, typed as TokenStorage.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.token.InMemoryTokenStorage
import com.unity3d.services.ads.token.TokenStorage

import kotlin.jvm.functions.Function0

internal object InMemoryTokenStorageFactory : Function0<TokenStorage> {

    override fun invoke(): TokenStorage {
        return InMemoryTokenStorage()
    }
}
