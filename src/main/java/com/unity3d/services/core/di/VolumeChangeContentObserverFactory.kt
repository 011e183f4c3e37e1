/*
 * Stateless singleton factory that needs nothing from the registry. It returns a new
 * VolumeChangeContentObserver on each invoke, exposed only through the VolumeChange interface.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.device.VolumeChange
import com.unity3d.services.core.device.VolumeChangeContentObserver

import kotlin.jvm.functions.Function0

internal object VolumeChangeContentObserverFactory :
    Function0<VolumeChange> {

    override fun invoke(): VolumeChange {
        return VolumeChangeContentObserver()
    }
}
