// Stand-ins for the ad SDK's volume change observer: it observes nothing.
package com.unity3d.services.core.device

interface VolumeChange

class VolumeChangeContentObserver : VolumeChange
