package com.yolo.base.app

import android.app.Application
import android.content.Context

/** The app class (the manifest names it): holds the application context for code without one. */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        lateinit var appContext: Context
            private set
    }
}
