package com.quanenor.ai.chat

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity

/** Base of the app's screens: sets the layout, then runs initData. */
abstract class BaseActivity(@LayoutRes layoutId: Int) : FragmentActivity(layoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)
    }

    abstract fun initData(savedInstanceState: Bundle?)
}
