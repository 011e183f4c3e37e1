// Stand-in for the ad SDK's HTTP client, which the program that hosts the SDK registers: it has no network.
package com.unity3d.services.core.network.core

class HttpClient
