// Stand-in for the ad SDK's coroutine dispatchers, which the program that hosts the SDK registers.
package com.unity3d.services.core.domain

interface ISDKDispatchers
